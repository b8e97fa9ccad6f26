/*
 * Records the bank the user picks from the dropdown. The clicked position indexes the same list
 * the adapter was built from, so host.bank and the visible text stay in step.
 */
package evleren

import android.view.View
import android.widget.AdapterView
import com.pos.goe.data.model.base.BankModel
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity

class BankItemClickListener(
    private val activity: FillEvleRenActivity,
    private val banks: List<BankModel>
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val host = activity
        val model: BankModel? = banks[position]
        host.bank = model
        // Passing false to setText keeps the dropdown from filtering its list or opening again.
        host.binding.bankDropdown.setText(model?.name, false)
    }
}
