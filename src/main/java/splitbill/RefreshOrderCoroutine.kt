package splitbill

import app.ui.splitbill.SplitBillFragment
import kotlinx.coroutines.CoroutineScope

/** Redraws a split's bill after it was paid by card (the card payment runs it on the main thread). */
@Suppress("FunctionName")
fun RefreshOrderCoroutine(fragment: SplitBillFragment): suspend CoroutineScope.() -> Unit = { fragment.refreshBill() }
