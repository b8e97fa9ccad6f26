/*
 * Turns a Firestore receipt snapshot into a Sales summary that is posted to result. invoke builds
 * a fresh instance through create and runs invokeSuspend at once. invokeSuspend maps each document
 * to ReceiptModel and sums the kept receipts per payment method. It then subtracts each refund
 * from the bucket for its refund method. The figures go out through postValue, which LiveData
 * allows from any thread.
 */
package app.sync

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.support.Sales
import kotlinx.coroutines.CoroutineScope
import java.math.BigDecimal
import kotlin.coroutines.Continuation

class SalesSummaryCoroutine(val receipts: QuerySnapshot?, val result: MutableLiveData<Sales>, completion: Continuation<Any?>?) : (CoroutineScope, Continuation<Unit>) -> Any? {

  fun create(value: Any?, completion: Continuation<*>): SalesSummaryCoroutine {
    @Suppress("UNCHECKED_CAST")
    return SalesSummaryCoroutine(receipts, result, completion as Continuation<Any?>)
  }

  override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
    (create(scope, continuation) as SalesSummaryCoroutine).invokeSuspend(Result.success(Unit))
    return Unit
  }

  fun invokeSuspend(value: Result<Any?>): Any? {
    value.getOrThrow()

    val receiptModels = ArrayList<ReceiptModel>()
    if (receipts != null) {
      for (document in receipts) {
        receiptModels.add(document.toObject(ReceiptModel::class.java))
      }
    }

    // Receipts that were paid with a method, or unpaid/returned credit receipts
    val paidReceipts = receiptModels.filter { receiptModel ->
      receiptModel.run {
        (transaction?.payment?.method?.run { isNotEmpty() } == true) ||
            (credit != null && note in listOf("Unpaid", "Returned"))
      }
    }

    var salesCash = 0f
    var salesOther = 0f
    var salesCredit = 0f
    var salesCard = 0f

    // Each method group is summed in BigDecimal from the float's string form, so 0.1 and 0.2 add
    // to exactly 0.3 before toFloat, and float rounding happens once per method.
    for (mutableEntry in paidReceipts.groupBy { receiptModel -> receiptModel.transaction?.payment?.method }.entries) {
      var total = BigDecimal.valueOf(0L)
      for (receiptModel in mutableEntry.value) {
        total = total.add(BigDecimal((receiptModel.totalPrice ?: 0f).toString()))
      }
      val totalPrices = total.toFloat()

      when (mutableEntry.key) {
        // Credit receipts kept by the filter above have a null or empty method, so they fall into
        // this bucket.
        null, "" -> salesCredit += totalPrices
        "Cash" -> salesCash += totalPrices
        "Card" -> salesCard += totalPrices
        else -> salesOther += totalPrices
      }

      Log.d("mylogg", "mylogg " + ("trxxx" + " ${mutableEntry.key} $totalPrices"))
    }

    var salesReturns = 0f
    // Refunds are read from all mapped receipts, not only the kept ones, and the whole totalPrice
    // is subtracted; a Paylater refund lowers credit.
    for (receiptModel in receiptModels.filter { it.refund != null }) {
      val price = receiptModel.totalPrice ?: 0f
      salesReturns += price

      when (receiptModel.refund?.method) {
        "Paylater" -> salesCredit -= price
        "Cash" -> salesCash -= price
        "Card" -> salesCard -= price
        else -> salesOther -= price
      }

      Log.d("mylogg", "mylogg " + ("refunddd" + " ${receiptModel.refund?.method} $price ${receiptModel.receiptNumber}"))
    }

    // The first figure is the sum of the four buckets after refunds, so returns are already
    // deducted; salesReturns carries them separately.
    result.postValue(Sales(salesCash + salesCard + salesCredit + salesOther, salesCash, salesOther, salesCredit, salesCard, salesReturns))

    return Unit
  }
}
