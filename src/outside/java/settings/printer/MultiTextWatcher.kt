/*
 * Reacts to text edits in one of three ways chosen by the action code, casting the untyped binding
 * to the matching type. Only onTextChanged does work.
 */
package settings.printer

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LocalStorageProvider
import app.contacts.AddContactDialogFragment
import app.contacts.DebouncedSearchJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiTextWatcher(private val viewBinding: Any, private val action: Int) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when(action){
            0 -> {
                // Action 0 shows and enables storeProvider for non-empty text and hides and
                // disables it when the text is empty; null text throws.
                if (s!!.isNotEmpty()){
                    (viewBinding as (LocalStorageProvider)).let {
                        it.storeProvider.visibility = View.VISIBLE
                        it.storeProvider.isClickable = true
                    }
                }else{
                    (viewBinding as (LocalStorageProvider)).let {
                        it.storeProvider.visibility = View.GONE
                        it.storeProvider.isClickable = false
                    }
                }
            }
            1 -> {
                (viewBinding as (AddContactDialogFragment)).let { binding ->
                    binding.pickerBinding?.cancel()
                    binding.pickerBinding = binding.lifecycleScope.launch(Dispatchers.IO) {
                        DebouncedSearchJob(binding, s).run()
                    }
                }
            }
            else -> {
                (viewBinding as (SearchView?))!!.let {
                    // Other actions copy D's text into o0 and pass y whether that text is
                    // non-empty.
                    it.o0 = it.D.text
                    val isEmpty = TextUtils.isEmpty(it.o0)
                    it.y(!isEmpty)
                    var visibility = 8
                    if (it.m0 && !it.f0 && isEmpty) {
                        it.I.visibility = 8
                        visibility = 0
                    }
                    it.K.visibility = visibility
                    it.u()
                    it.x()
                    // b0 gets the new text only when it differs from the last text stored in n0,
                    // which is then updated.
                    if (it.b0 != null && !TextUtils.equals(s, it.n0)) {
                        it.b0!!.t(s.toString())
                    }
                    it.n0 = s.toString()
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
