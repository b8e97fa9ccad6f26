/*
 * A zero-argument action whose kind picks one of four jobs over the untyped first and second
 * values. It can delete a tax document from Firestore or open the ongoing-order cart screen. It
 * can also run a prepared update or delete statement keyed by a string, or insert a DiscountInfo
 * through Room. Callers must pass the types each branch casts to, or invoke throws
 * ClassCastException.
 */
package app.sync

import android.content.Intent
import local.CartRepository as CartRemoteSource
import app.data.insert.ClearTableStatement
import app.data.insert.CurrentDrawerBinding
import app.data.insert.EntityInsertAdapter
import app.ui.detail.BusinessDetailFragment as OngoingOrdersFragment
import app.printer.DiscountInfo
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.source.local.room.GoeDatabase
import com.pos.goe.ui.orders.cart.CartOngoingOrderActivity
import com.pos.goe.ui.settings.tax.TaxActivity
import kotlin.jvm.internal.Lambda

class TaskLambda(val kind: Int, val first: Any?, val second: Any?) : Lambda<Any?>(0), Function0<Any?> {

  /**
   * This constructor stores the string as first, which is where kind 5 reads its key.
   */
  constructor(name: String, kind: Int, second: Any?) : this(kind, name, second)

  override fun invoke(): Any? {
    when (kind) {
      1 -> {
        val activity = first as TaxActivity
        val viewModel = activity.viewModel
        val uid = activity.ownerUid
        val id = (second as TaxModel).id.toString()

        // The document path is businesses/{ownerUid}/taxes/{id}. Results only reach the listeners,
        // and invoke returns without waiting for them.
        viewModel.repository.firebase.firestore
            .collection("businesses")
            .document(uid)
            .collection("taxes")
            .document(id)
            .delete()
            .addOnSuccessListener(PrefsClearListener(5))
            .addOnFailureListener(ErrorListener(9))
        return Unit
      }
      2 -> {
        val fragment = first as OngoingOrdersFragment
        val intent = Intent(fragment.requireContext(), CartOngoingOrderActivity::class.java)
            .putExtra("ongoing order details", second as OrderModel)
        fragment.startActivity(intent)
        return Unit
      }
      5 -> {
        val dao = (second as CartRemoteSource).binding as CurrentDrawerBinding
        val database = dao.target as GoeDatabase
        // Room rejects this blocking transaction inside a suspending one, so the check runs before
        // anything starts.
        database.assertNotSuspendingTransaction()
        val deletion = dao.skew as ClearTableStatement
        val statement = deletion.acquire()
        // A null key binds SQL NULL to parameter 1 instead of a string.
        val key = first as String?
        if (key == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, key)
        }
        // The statement returns to the pool even when the transaction fails. On error,
        // setTransactionSuccessful is skipped, so endTransaction rolls back.
        try {
          database.beginTransaction()
          try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
          } finally {
            database.endTransaction()
          }
        } finally {
          deletion.release(statement)
        }
        return Unit
      }
      else -> {
        // Any other kind, including 0, takes the repository from first and the DiscountInfo from
        // second, the reverse of kind 5's order.
        val dao = (first as CartRemoteSource).binding as CurrentDrawerBinding
        val args = arrayOf(second as DiscountInfo)
        val database = dao.target as GoeDatabase
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
          (dao.matrixSecond as EntityInsertAdapter).insert(args)
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
        return Unit
      }
    }
  }
}
