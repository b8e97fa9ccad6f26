package com.pos.goe.ui.refund

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.printer.PrinterEntity
import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.TransactionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Prints the refund page's sale as its receipt on every printer the session counts as active,
 * under the business's header. The business and the printers are read once per print.
 */
class ReceiptPrinterUseCase(private val activity: RefundActivity) {

    fun print(transaction: TransactionModel) {
        val repository = activity.viewModel.repository
        once(repository.getBusiness(activity.getSession().getUser().ownerUid.toString())) { business ->
            once(repository.observePrinters()) { printers ->
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    (printers as List<PrinterEntity>?)?.filter { activity.getSession().isPrinterActive(it) }?.forEach { printer ->
                        val formatter = ReceiptFormatter()
                        val config = PrinterConfig(printer.dpi!!, printer.width!!, printer.cpl!!)
                        val text = formatter.buildReceipt(transaction, business as BusinessModel?, activity, config, null, false)
                        formatter.connect(printer, text, activity, transaction.payment?.method == "Cash")
                    }
                }
            }
        }
    }

    /** Hands the first value data delivers to block, then stops observing. */
    private fun <T> once(data: LiveData<T>, block: (T) -> Unit) {
        data.observe(activity, object : Observer<T> {
            override fun onChanged(value: T) {
                data.removeObserver(this)
                block(value)
            }
        })
    }
}
