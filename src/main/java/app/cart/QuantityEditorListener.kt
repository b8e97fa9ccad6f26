package app.cart

import android.view.KeyEvent
import android.widget.TextView

class QuantityEditorListener(val adapter: CartAdapter) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Enter key, "done" or "next" moves the focus to the screen's input field
        if ((event != null && event.keyCode == 66) || actionId == 6 || actionId == 5) {
            val host = adapter.host
            if (host != null) {
                val binding = host.fragment.binding
                binding.searchView.requestFocus()
            }
        }
        // Returning false lets the system still run its default action.
        return false
    }
}
