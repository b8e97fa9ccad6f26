package app.sync

import android.view.View
import app.measurement2.ValueFormatter
import builders.BuilderAppender
import com.google.android.gms.common.internal.Preconditions
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.data.model.base.array.ExpenseItem
import com.pos.goe.data.model.support.Notification
import entries.NamedEntry
import filters.EventFilterSpec
import keys.PositionKey
import lanes.IndexedItem
import lanes.RowState
import scores.ScoredEntry
import views.ViewElevation
import java.util.Locale

/**
 * The type picks one ordering. Each branch casts both arguments to the class it expects, so an
 * element of another class throws ClassCastException.
 */
class CategoryComparator(private val type:Int) : Comparator<Any> {

    override fun compare(a: Any?, b: Any?) = when(type) {
        // Oldest first. compareValues ranks a null createdAt before any timestamp.
        0 -> compareValues((a as Notification).createdAt, (b as Notification).createdAt)
        1 -> compareValues((a as ServiceChargeModel).name, (b as ServiceChargeModel).name)
        // Only bookmark == false gives true, and false sorts before true. So products that are not
        // marked false come first.
        2 -> compareValues((a as ProductAndDiscount).product?.bookmark==false, (b as ProductAndDiscount).product?.bookmark==false)
        3 -> compareValues((a as ProductAndDiscount).product?.name, (b as ProductAndDiscount).product?.name)
        4 -> compareValues((a as ProductAndDiscount).product?.bookmark==false, (b as ProductAndDiscount).product?.bookmark==false)
        5 -> compareValues((a as ProductAndDiscount).product?.name, (b as ProductAndDiscount).product?.name)
        6 -> compareValues(
            (a as TableModel).name?.let {
                if (it.isNotEmpty()) {
                    it.substring(0, 1).uppercase(Locale.getDefault()) +
                            it.substring(1).lowercase()
                }
                else{it}
            },
            (b as TableModel).name?.let {
                if (it.isNotEmpty()) {
                    it.substring(0, 1).uppercase(Locale.getDefault()) +
                            it.substring(1).lowercase()
                }
                else {it}
            }
        )
        7 ->  (a as Comparable<Any>).compareTo(b as Comparable<Any>)
        8 -> {
            BuilderAppender.append(a)
            BuilderAppender.append(b)
            throw NullPointerException()
        }
        9 -> (a as IndexedItem).index - (b as IndexedItem).index
        10 -> {
            val l = a as RowState
            val r = b as RowState
            when {
                // entries without a view go last, urgent ones first
                l.recyclerView == null != (r.recyclerView == null) -> if (l.recyclerView == null) 1 else -1
                l.urgent != r.urgent -> if (l.urgent) -1 else 1
                else -> {
                    // Higher priority comes first. On equal priority, the smaller distance comes
                    // first.
                    val f = r.priority - l.priority
                    if (f != 0) f else l.distance - r.distance
                }
            }
        }
        11 -> {
            val z1 = ViewElevation.of(a as View)
            val z2 = ViewElevation.of(b as View)
            // The higher elevation comes first.
            when {
                z1 > z2 -> -1
                z1 < z2 -> 1
                else -> 0
            }
        }
        12 -> (a as EventFilterSpec).compareWith(b as EventFilterSpec)
        13 -> {
            val a1 = a as PositionKey
            val b1 = b as PositionKey
            Preconditions.checkNotNull(a1)
            Preconditions.checkNotNull(b1)
            when {
                // Ascending by major, then by minor.
                a1.major != b1.major -> if (a1.major < b1.major) -1 else 1
                a1.minor == b1.minor -> 0
                a1.minor < b1.minor -> -1
                else -> 1
            }
        }
        14 -> {
            val a1 = a as NamedEntry
            val b1 = b as NamedEntry
            // Shorter names sort first. At equal length, "_VBA_PROJECT" goes after every other
            // name, then names starting with "__" go after plain ones. Within each group the order
            // ignores case.
            a1.name.length.let {
                if (it != b1.name.length) it - b1.name.length
                else {
                    if (a1.name.compareTo("_VBA_PROJECT")==0) 1
                    else if(b1.name.compareTo("_VBA_PROJECT")==0) -1
                    else {
                        if (a1.name.startsWith("__") && b1.name.startsWith("__")) a1.name.compareTo(b1.name, true)
                        else {
                            if (a1.name.startsWith("__")) 1 else {
                                if (b1.name.startsWith("__")) -1 else {
                                    a1.name.compareTo(b1.name, true)
                                }
                            }
                        }
                    }
                }
            }
        }
        15 -> (a as Long).compareTo(b as Long)
        16 -> compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        17 ->  (a as ScoredEntry).score - (b as ScoredEntry).score
        18 ->  (a as IntArray)[0] - (b as IntArray)[0]
        19 ->  compareValues((a  as ExpenseItem).time , (b as ExpenseItem).time)
        20 ->  compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        // Both values must be non-null decimal strings, or !! / toInt throws. They are compared as
        // numbers, so "10" sorts after "9".
        21 ->  compareValues((a as String?)!!.toInt(), (b as String?)!!.toInt())
        22 ->   compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        23 ->   (a as ValueFormatter).javaClass.canonicalName.compareTo((b as ValueFormatter).javaClass.canonicalName)
        24 ->   compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        25 ->   compareValues((a as OrderModel).createdAt, (b as OrderModel).createdAt)
        26 ->   compareValues((a as OrderModel).createdAt, (b as OrderModel).createdAt)
        27 ->  (a as View).top - (b as View).top
        28 ->  compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        else ->   compareValues((a as CategoryModel).name, (b as CategoryModel).name)
    }
    override fun equals(that: Any?) = when (type) {
        14 -> this === that
        else -> super.equals(that)
    }
}
