package app.sync

import app.enums.ChangeType
import app.goe.ui.TaggedHandler
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.ProductModel

/**
 * Snapshot listener whose behaviour depends on [kind]; [subject] and [callback]
 * hold the values the chosen kind works with.
 */
class QueryListener(
    val kind: Int,
    val subject: Any?,
    val callback: Any?
) : Q4.h_2<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun a(value: Any?, error: Q4.r?) {
        when (kind) {
            // Applies product changes to the list, sorts it and hands it to the finish callback
            0 -> {
                val snapshot = value as Q4.A_2?
                val productsAndDiscounts = subject as ArrayList<ProductAndDiscount>
                val onFinish = callback as (ArrayList<ProductAndDiscount>) -> Any?
                if (error != null) return

                // A null snapshot without an error throws NullPointerException here.
                for (change in snapshot?.s()!!) {
                    val product: ProductModel = change.b.d(ProductModel::class.java)
                    val productAndDiscount = ProductAndDiscount(product.id, "product", product,
                        null, null)

                    when (ChangeType.ordinalOf(change.a)) {
                        0 -> productsAndDiscounts.add(productAndDiscount)
                        // Each match is removed and the new entry appended once per match, so two
                        // stale duplicates become two copies of the update.
                        1 -> { // replace every entry with the same id
                            val existingItems = productsAndDiscounts.filter {
                                Z8.o_2.J(it.id, product.id, false)
                            }
                            existingItems.forEach {
                                productsAndDiscounts.remove(it)
                                productsAndDiscounts.add(productAndDiscount)
                            }
                        }
                        // Removal matches only on id; a removal with no existing entry leaves the
                        // list unchanged.
                        2 -> { // drop every entry with the same id
                            val existingItems = productsAndDiscounts.filter {
                                Z8.o_2.J(it.id, product.id, false)
                            }
                            existingItems.forEach { productsAndDiscounts.remove(it) }
                        }
                    }
                }

                // Lists of zero or one entry skip this sort, but the chained sort below still runs
                // on them.
                if (productsAndDiscounts.size > 1) {
                    productsAndDiscounts.sortWith(ProductComparator(5))
                }
                // sortWith is stable, so entries equal under the chained comparator keep the order
                // from the earlier sort.
                productsAndDiscounts.sortWith(
                    ChainedComparator(ChainedComparator(ChainedComparator(ProductComparator(4), 3), 4), 5)
                )
                // The last update time is saved only when this snapshot flag is false.
                if (!snapshot!!.f.b) {
                    val handleCallback = TaggedHandler.myPrefs
                    handleCallback.saveLastUpdateTime()
                }
                // The same list instance passed in as subject is mutated and handed back.
                onFinish(productsAndDiscounts)
            }
            // Processes the snapshot in the owner's lifecycle scope and posts to the results
            1 -> {
                val snapshot = value as Q4.A_2?
                val lifecycleOwner = subject as androidx.lifecycle.t_2
                val results = callback as androidx.lifecycle.D_2
                // On error nothing is launched and results receive no value.
                if (error == null) {
                    b9.E_2.u(
                        androidx.lifecycle.S_2.f(lifecycleOwner), b9.M.b, null,
                        SnapshotProcessor(snapshot, results, null), 2
                    )
                }
            }
            // Turns a view snapshot into a single document snapshot
            2 -> {
                val snapshot = value as S4.E_2?
                val documentRef = subject as Q4.f_2
                val listener = callback as Q4.h_2<Any?>

                // Errors are forwarded with a null value and the snapshot is not inspected.
                if (error != null) {
                    listener.a(null, error)
                } else {
                    // These checks require a value when there is no error and at most one document
                    // for a document query.
                    a.a_2.H(
                        "Got event without value or error set",
                        snapshot != null
                    )
                    a.a_2.H(
                        "Too many documents returned on a document query",
                        snapshot!!.b.a.size() <= 1
                    )
                    val doc = snapshot.b.a.v(documentRef.a) as V4.l_2?
                    val documentSnapshot: Q4.g_2 = if (doc != null) {
                        val hasPendingWrites = snapshot.f.a.s(doc.a)
                        Q4.g_2(
                            documentRef.b, doc.a,
                            doc, snapshot.e, hasPendingWrites
                        )
                    } else {
                        Q4.g_2(
                            documentRef.b, documentRef.a,
                            null, snapshot.e, false
                        )
                    }
                    listener.a(documentSnapshot, null)
                }
            }
            // Wraps a view snapshot into a query snapshot
            else -> {
                val snapshot = value as S4.E_2?
                val query = subject as Q4.x_2
                val listener = callback as Q4.h_2<Any?>

                if (error != null) {
                    listener.a(null, error)
                } else {
                    a.a_2.H(
                        "Got event without value or error set",
                        snapshot != null
                    )
                    listener.a(Q4.A_2(query, snapshot, query.b), null)
                }
            }
        }
    }
}
