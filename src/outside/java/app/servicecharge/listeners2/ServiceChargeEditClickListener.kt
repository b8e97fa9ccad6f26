/*
 * Handles the service-charge form's clicks through one action code. Code 0 reads the form and
 * builds a ServiceChargeModel. It writes that model as a map to
 * businesses/{ownerUid}/servicecharge/{id} in Firestore and then closes the activity. Codes 1 and
 * 2 show the value field and hide the open-amount field. Any other code does the reverse. Each of
 * these three branches also shows its own message.
 */
package app.servicecharge.listeners2

import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.ui.settings.servicecharge.edit.EditServiceChargeActvity
import app.ui.binding.ApplyFormBinding
import firestore.DocumentMapWriter
import app.sync.FailureLogger
import app.sync.SuccessCallbackAdapter
import paths.FirestorePaths
import utils.PermissionUtils
import viewbinding.ServiceChargeItemBinding

class ServiceChargeEditClickListener(
      private val binding  : ApplyFormBinding,
      private val activity : EditServiceChargeActvity,
   private val action   : Int,
   ) : View.OnClickListener {

   override fun onClick(view: View) {
      when (action) {

         // ── (0) SIMPAN: bangun ServiceChargeModel,
         //    simpan ke Firestore, finish activity ──────────────────────────
         ACTION_SAVE -> {
            // The name is saved as typed, even if empty.
            val pname = (binding.nameInput as TextInputEditText).text.toString()
            val sb    = binding.valueInput as TextInputEditText
            val source = sb.text.toString()
            // The swap uses ';' as a placeholder so the two replacements don't undo each other.
            // For example, "12,5" becomes "12;5", stays "12;5" after the dot step, then becomes
            // "12.5".
            val unformatString = source.replace(",", ";")

            // Tukar pemisah desimal dan ribuan: ',' <-> '.'
            val value = unformatString.replace(".", ",")
               .replace(";", ".")

            val btnAct = binding.typeSelector as ServiceChargeItemBinding

            // Percent wins if both buttons are checked; with neither checked, the type is "Open
            // Amount".
            val type = when {
               (btnAct.percentButton as MaterialButton).isChecked -> "Percent"
               (btnAct.amountButton as MaterialButton).isChecked -> "Amount"
               else                              -> "Open Amount"
            }

            // Open Amount ignores the typed value and always stores "0.0".
            val mv = if(type == "Open Amount") 0f.toString() else value
            // A value that won't parse as a float returns silently: nothing is saved and the
            // activity stays open.
            val mvFloat = mv.toFloatOrNull() ?: return
            // The id, owner, status and creation time carry over from the activity's existing
            // model; status falls back to false when there is none.
            val finalModel = ServiceChargeModel(
               id        = activity.serviceChargeModel?.id,
               ownerUid  = activity.serviceChargeModel?.ownerUid,
               name      = pname,
               value     = mvFloat,
               type      = type,
               status    = activity.serviceChargeModel?.status ?: false,
               createdAt = activity.serviceChargeModel?.createdAt
            )

            val viewModel = activity.viewModel
            val ownerUid = activity.ownerUid
            val firestoreRepository = viewModel.repository.firestoreRepository
            // This map is what is written, and it always sets isEnable to false.
            val data = hashMapOf(
               "id" to finalModel.id,
               "ownerUid" to finalModel.ownerUid,
               "name" to finalModel.name,
               "value" to finalModel.value,
               "type" to finalModel.type,
               "status" to finalModel.status,
               "isEnable" to false,
               "createdAt" to finalModel.createdAt
            )
            val document = FirestorePaths.collection(
               firestoreRepository.firestore, "businesses", ownerUid, "servicecharge"
            ).q(finalModel.id!!)
            // On success, the document and map are handed to DocumentMapWriter; failures go to
            // FailureLogger.
            document.e()
               .addOnSuccessListener(SuccessCallbackAdapter(DocumentMapWriter(document, data, 0), 5))
               .addOnFailureListener(FailureLogger(16))
            // Finishes at once, without waiting for the Firestore task to complete.
            activity.finish()
         }

         // ── (1) Tampilkan field nominal ──────────────────────────────────────
         ACTION_SHOW_AMOUNT_INPUT -> {
            (binding.valueLayout as TextInputLayout).visibility = View.VISIBLE
            (binding.openAmountLayout as TextInputLayout).visibility = View.GONE
            // Branches 1 and 2 differ only in the message they show.
            val message = activity.resources.getString(2131952567)
            PermissionUtils.showMessage(activity, message)
         }

         // ── (2) Tampilkan field nominal ──────────────────────────────────────
         ACTION_SHOW_AMOUNT_INPUT_2 -> {
            (binding.valueLayout as TextInputLayout).visibility = View.VISIBLE
            (binding.openAmountLayout as TextInputLayout).visibility = View.GONE
            val message = activity.resources.getString(2131952565)
            PermissionUtils.showMessage(activity, message)
         }

         // ── (3 dan lainnya) Sembunyikan field nominal ───────────────────────
         else -> {
            (binding.valueLayout as TextInputLayout).visibility = View.GONE
            (binding.openAmountLayout as TextInputLayout).visibility = View.VISIBLE
            val message = activity.resources.getString(2131952566)
            PermissionUtils.showMessage(activity, message)
         }
      }
   }

   /**
    * ACTION_SHOW_OPEN_AMOUNT is never matched by name; 3 reaches the else branch like any other
    * unlisted value.
    */
   companion object {
      const val ACTION_SAVE              = 0   // → Simpan ke Firestore, finish
      const val ACTION_SHOW_AMOUNT_INPUT   = 1   // → Tampilkan nominal input
      const val ACTION_SHOW_AMOUNT_INPUT_2 = 2   // → Tampilkan nominal input
      const val ACTION_SHOW_OPEN_AMOUNT     = 3   // → Sembunyikan nominal input
   }
}
