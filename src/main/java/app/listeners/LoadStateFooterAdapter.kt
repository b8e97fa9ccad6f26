/*
 * Paging load-state adapter whose rows all come from one layout holding a retry button and a
 * spinner. Creating a row wires the button to retry. Binding a row shows or hides the spinner for
 * the current LoadState. A top-level function builds the adapter from a retry action.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import app.ui.widget.SimpleItemBinding
import com.github.ybq.android.spinkit.SpinKitView
import com.pos.goe.R

/**
 * The paging lists' load-state header/footer (layout item_load_state): one row while a page
 * loads or after an error, with a spinner while loading and a retry button that runs [retry].
 * Paging's LoadStateAdapter decides when the row shows (Loading or Error).
 */
class LoadStateFooterAdapter(val retry: () -> Unit) : LoadStateAdapter<LoadStateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_load_state, parent, false)
        val button = view.findViewById<Button>(R.id.loading_list_retry)
        val progressBar = view.findViewById<SpinKitView>(R.id.loading_list_progress)
        // Wired once per row at creation, so every later click runs the same retry action.
        button.setOnClickListener { retry() }
        // The layout's root must be a LinearLayout, or this cast fails.
        return LoadStateViewHolder(this, SimpleItemBinding(view as LinearLayout, button, progressBar, 20))
    }

    /**
     * Called again on each new load state, so the spinner follows the changes between Loading and
     * Error.
     */
    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        // The spinner shows only while loading; an Error keeps the row with the retry button.
        holder.binding.endView.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
    }
}

/**
 * `MultiTypeAdapter { adapter.retry() }`: the load-state header/footer the receipt and report
 * lists pass to withLoadStateHeaderAndFooter.
 */
fun MultiTypeAdapter(action: () -> Unit): LoadStateFooterAdapter = LoadStateFooterAdapter(action)
