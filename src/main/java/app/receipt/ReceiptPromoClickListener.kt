/*
 * Handles clicks on the promo receipt settings screen, with the action picked by the constructor's
 * type. Type 0 asks before replacing an existing image, 1 closes the screen, and 2 opens the
 * preview with the current inputs. Type 3 saves the settings, uploading a local image first when
 * there is one, and any other value opens the image picker. Inputs are read from the activity's
 * binding, whose view fields are cast to the widget types they hold.
 */
package app.receipt

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton
import app.binding.CustomReceiptPreviewBinding
import app.sync.ActionLambda
import app.sync.ListenerFailureHandler
import app.sync.SuccessCallbackAdapter
import app.ui.edituser.DialogClickListener
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.storage.FirebaseStorage
import com.pos.goe.R
import com.pos.goe.data.model.base.PromoReceiptModel
import com.pos.goe.ui.settings.printer.receipt.CustomReceiptPreviewActivity
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity

class ReceiptPromoClickListener(
    val activity: ReceiptPromoSettingActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                // 1) เช็กว่ามีรูป (url หรือ Uri) อยู่แล้วหรือไม่
                if (activity.imageUrl != null || activity.imageUri != null) {
                    // The dialog appears only if a server URL or local Uri exists, and its
                    // positive button is handled by DialogClickListener with 4. With no image,
                    // this click does nothing.
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.dialog_title_warning)
                        .setMessage(R.string.dialog_confirm_change_image)
                        .setIcon(R.drawable.icon_dialog_alert)
                        .setPositiveButton(R.string.dialog_btn_change, DialogClickListener(
                            activity,4))
                        .setNegativeButton(R.string.dialog_btn_cancel, null)
                        .show()
                }
                return
            }

            1 -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                activity.finish()
                return
            }

            2 -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                // The business model is always sent. The other extras depend on the switches, and
                // an extra is left out when its switch is off.
                val intent = Intent(activity, CustomReceiptPreviewActivity::class.java)
                    .putExtra("business_model", activity.businessModel)

                val binding = activity.binding
                val paperRadio = binding.hintInput
                // A checked hintInput means 58 mm paper, otherwise 80. This is the same mapping
                // case 3 uses, and the preview turns "58" into 32 characters per line.
                val paperSize = if ((paperRadio as RadioButton).isChecked) "58" else "80"
                intent.putExtra("printer_paper_size", paperSize)
                if ((binding.titleText as CompoundButton).isChecked) {
                    val text = (binding.emailInput as TextInputEditText).text.toString()
                    intent.putExtra("text_promo_1", text)
                }
                if ((binding.subtitleText as CompoundButton).isChecked) {
                    val text = (binding.captionText as TextInputEditText).text.toString()
                    intent.putExtra("text_promo_3", text)
                }
                if ((binding.listView as CompoundButton).isChecked) {
                    val imageUri = activity.imageUri
                    if (imageUri != null) {
                        // When both a local Uri and a server URL are set, both extras are sent.
                        intent.putExtra(
                            "image_promo_2_local", imageUri)
                    }
                    val imageUrl = activity.imageUrl
                    if (imageUrl != null) {
                        intent.putExtra(
                            "image_promo_2_server", imageUrl)
                    }
                }
                activity.startActivity(intent)
                return
            }

            3 -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                // The submit and skip buttons are disabled and the spinner is shown (0 is
                // View.VISIBLE) before the asynchronous save, so more taps cannot start another
                // save.
                val binding = activity.binding
                (binding.submitButton as Button).setEnabled(false)
                (binding.skipButton as Button).setEnabled(false)

                (binding.optionView as SpinKitView).setVisibility(0)

                val width = (binding.hintInput as RadioButton).isChecked()
                val widthStr = if (width) "58" else "80"

                // Unlike case 2, both texts are stored even when their switch is off. imageTextUrl
                // holds the existing server URL, not the local Uri.
                val model = PromoReceiptModel(
                    receiptPaperSize = widthStr,
                    firstTextEnabled = (binding.titleText as CompoundButton).isChecked,
                    secondTextEnabled = (binding.subtitleText as CompoundButton).isChecked,
                    imageTextEnabled = (binding.listView as CompoundButton).isChecked,
                    firstText = (binding.emailInput as TextInputEditText).text.toString(),
                    secondText = (binding.captionText as TextInputEditText).text.toString(),
                    imageTextUrl = activity.imageUrl
                )

                val viewModel =
                    activity.viewModel

                val uri = activity.imageUri
                val callback =
                    CustomReceiptPreviewBinding(17, binding, activity, false)
                // The !! throws NullPointerException if the owner uid LiveData has no value yet.
                val ownerUid = viewModel.ownerUidLiveData.value!!
                val firebaseCloudDataProvider  = viewModel.repository.firebase
                // The path is the same for each owner, so a new upload replaces the previous promo
                // image stored there.
                val ref = FirebaseStorage.getInstance().getReference("assets_users/" + ownerUid + "/business/promoReceiptImage.jpg")
                // With a local Uri, the save is passed to ActionLambda and runs only after the
                // upload succeeds; an upload failure goes to the callback through
                // ListenerFailureHandler. Without a Uri, the model is saved at once with the
                // current imageUrl.
                if (uri != null) {
                    val upload = ref.putFile(uri)
                    val action = ActionLambda(ref,model,firebaseCloudDataProvider ,ownerUid,callback)
                    val success = SuccessCallbackAdapter(action,3)
                    upload.addOnSuccessListener(success)
                    val failure = ListenerFailureHandler(callback, 10)
                    upload.addOnFailureListener(failure)
                } else {
                   firebaseCloudDataProvider .savePromoReceipt(ownerUid, model, callback)
                }
                return
            }

            else -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                // The picker shows only image MIME types. The picked result goes to the callback
                // registered with this launcher.
                activity.imagePickerLauncher.launch("image/*")
            }
        }
    }
}
