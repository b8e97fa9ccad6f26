/*
 * Serves as both the trigger and the observer for the tax list: action 0 starts loading the
 * owner's taxes and observes them with an action 1 instance, which then shows either the empty
 * view or the list.
 */
package app.settings.tax

import app.listeners.MultiTypeAdapter
import android.view.View
import com.pos.goe.ui.settings.tax.TaxActivity
import f1.MultiTypeDelegate as TaxItemListener

class TaxDataLambda(private val activity: TaxActivity, private val action: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (action) {
            0 -> {
                activity.viewModel.loadTaxes(activity.ownerUid)
                    .observe(activity, TaxDataLambda(activity, 1))
            }
            else -> {
                activity.binding.writerProvider.visibility = View.GONE
                activity.binding.clockProvider.visibility = View.GONE
                // p1 must be a non-null ArrayList; anything else makes the cast throw.
                when {
                    (p1 as ArrayList<*>).isEmpty() -> {
                        activity.binding.clockProvider.visibility = View.VISIBLE
                    }
                    else -> {
                        activity.binding.writerProvider.visibility = View.VISIBLE
                        // Each emission builds a fresh adapter over the new list.
                        val adapter = MultiTypeAdapter(6, p1 as ArrayList<Any>)
                        activity.binding.writerProvider.adapter = adapter
                        adapter.extra = TaxItemListener(activity)
                    }
                }
            }
        }
    }

}
