/*
 * Turns Paging callbacks into view changes on a ReceiptListFragment. With kind 0, each
 * CombinedLoadStates decides which of the loading view, list, action button and message view are
 * shown. Any other kind collects a Flow of PagingData into the fragment's adapter and keeps the
 * running collector in collectJob. Binding and adapter are read on every call, so the fragment
 * must set them first.
 */
package app.receipt5

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.pos.goe.data.model.base.ReceiptModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class ReceiptListLoadStateObserver
    (private val receiptListFragment: ReceiptListFragment, private val kind: Int)
    : (Any?) -> Unit {
    // Holds the job of the current collector; it stays null in a kind 0 instance and is replaced
    // on each kind 1 call.
    private var collectJob: Job? = null

    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val itemTarget = p0 as CombinedLoadStates
                val itemState = itemTarget.source
                val loadingState = itemState.refresh
                val successState = itemState.refresh
                // One refresh state feeds all three checks, so exactly one of the loading view,
                // list and action button ends up visible.
                val errorState = itemState.refresh

                receiptListFragment.binding.loadingView.visibility =
                    if (loadingState is LoadState.Loading) View.VISIBLE else View.GONE

                receiptListFragment.binding.recyclerView.visibility =
                    if (successState is LoadState.NotLoading) View.VISIBLE else View.GONE

                receiptListFragment.binding.actionButton.visibility =
                    if (errorState is LoadState.Error) View.VISIBLE else View.GONE

                // show the no-result message when loading finished without any item
                if (successState is LoadState.NotLoading
                    && itemTarget.append.endOfPaginationReached
                    && receiptListFragment.adapter.itemCount < 1
                ) {
                    // Example: refresh is NotLoading, append has reached its end and adapter
                    // itemCount is 0, so the list made visible above is hidden again.
                    receiptListFragment.binding.recyclerView.visibility = View.GONE
                    receiptListFragment.binding.messageView.visibility = View.VISIBLE
                    return Unit
                }

                // otherwise hide the no-result message
                receiptListFragment.binding.messageView.visibility = View.GONE
                return Unit
            }

            else -> {
                val flowReports = p0 as Flow<PagingData<ReceiptModel>>
                // Launched in the view's lifecycleScope, so collection ends with the fragment's
                // view; a new flow replaces the previous collector.
                collectJob?.cancel()
                collectJob = receiptListFragment.viewLifecycleOwner.lifecycleScope.launch {
                    // collect runs the block for one PagingData at a time; the next value waits
                    // until submitData returns.
                    flowReports.collect { pagingData ->
                        receiptListFragment.binding.loadingView.visibility = View.GONE
                        receiptListFragment.binding.recyclerView.visibility = View.VISIBLE
                        receiptListFragment.adapter.notifyDataSetChanged()
                        receiptListFragment.adapter.submitData(pagingData)
                    }
                }
            }
        }
    }
}
