package confirm

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.pos.goe.ui.product.EditProductActivity
import kotlinx.coroutines.launch

/**
 * The confirm button of EditProductActivity's delete dialog (kind 17): deletes the product and
 * returns "result delete product" to the product list under result 110. The plan's product count
 * goes down with it unless the count is already 0 (isSaving).
 */
class ConfirmDialogClickListener(private val activity: EditProductActivity, private val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val viewModel = activity.viewModel
        // The delete runs in the view model's scope; the screen closes without waiting for it.
        viewModel.viewModelScope.launch {
            viewModel.repository.firebase.deleteProduct(activity.product.id.toString(), activity.ownerUid, activity.isSaving)
        }
        activity.setResult(110, Intent().putExtra("result delete product", true))
        activity.finish()
    }
}
