/*
 * Maps Paging callbacks onto the views of a CreditReceiptFragment. With kind 0, each
 * CombinedLoadStates decides which of the loading view, list, action button and message view are
 * shown. Any other kind collects a Flow of PagingData and passes each value to the fragment's
 * adapter. Both modes read the fragment's binding and adapter, so the fragment must assign them
 * before the first call.
 */
package app.receipt5

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.pos.goe.data.model.base.ReceiptModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ListLoadStateObserver
    (private val receiptListFragment: CreditReceiptFragment, private val kind: Int)
    : (Any?) -> Unit {
    // p0 is cast by kind without a check, so a kind 0 instance must receive CombinedLoadStates and
    // other kinds a Flow; a mismatch throws ClassCastException.
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val itemTarget = p0 as CombinedLoadStates
                val itemState = itemTarget.source
                val loadingState = itemState.refresh
                val successState = itemState.refresh
                // All three names read the same refresh state, which is exactly one of Loading,
                // NotLoading or Error, so exactly one of the next three views is made visible.
                val errorState = itemState.refresh

                receiptListFragment.binding.loadingView.visibility =
                    if (loadingState is LoadState.Loading) View.VISIBLE else View.GONE

                receiptListFragment.binding.recyclerView.visibility =
                    if (successState is LoadState.NotLoading) View.VISIBLE else View.GONE

                receiptListFragment.binding.actionButton.visibility =
                    if (errorState is LoadState.Error) View.VISIBLE else View.GONE

                if (successState is LoadState.NotLoading
                    && itemTarget.append.endOfPaginationReached
                    && receiptListFragment.adapter.itemCount < 1
                ) {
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
                receiptListFragment.lifecycleScope.launch {
                    flowReports.collectLatest { pagingData ->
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
