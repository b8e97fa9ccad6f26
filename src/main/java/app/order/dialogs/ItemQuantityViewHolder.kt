/*
 * Holds one quantity-editor row for the adapter: the row's view binding plus the CartItem it
 * currently shows. A text watcher on the row's input field is attached once, when the holder is
 * built.
 */
package app.order.dialogs

import app.adapter.PosListAdapter
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import app.login.FieldTextWatcher
import app.printer.CartItem
import app.ui.binding.EditorBinding

class ItemQuantityViewHolder(
    adapter: PosListAdapter,
    viewBinding: EditorBinding
) : BaseViewHolder(viewBinding.root as View) {

    val binding: EditorBinding = viewBinding
    /**
     * This starts as null and is assigned from outside the holder.
     */
    var item: CartItem? = null

    /**
     * The watcher receives this holder and the adapter instead of a fixed item. As a result, the
     * one watcher stays on the field however many times the holder is rebound.
     */
    init {
        (binding.inputField as EditText).apply {
            addTextChangedListener(
                FieldTextWatcher(
                    2,
                    this@ItemQuantityViewHolder,
                    adapter
                )
            )
        }
    }

}
