/*
 * Builds a Location from the location dialog's four text fields and writes it as the location
 * field of the business's Firestore document. The dialog is dismissed at once, without waiting for
 * the write, and the snackbar on the fragment's root appears only when the update succeeds.
 */
package app.adapter

import android.app.Dialog
import android.view.View
import app.ui.binding.DialogEditLocationBinding
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.data.model.base.map.Location

/**
 * Saves the address typed in the location dialog to businesses/{businessId}.location (kind 0),
 * then closes the dialog and tells the page.
 */
class SaveLocationClickListener(
    val fragment: BusinessProfileFragment,
    val businessId: String,
    val binding: DialogEditLocationBinding,
    val dialog: Dialog,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val location = Location(
            binding.address.text.toString(),
            binding.city.text.toString(),
            binding.country.text.toString(),
            binding.zipCode.text.toString()
        )
        // update() changes only the location field, and it needs the business document to exist
        // already.
        FirebaseFirestore.getInstance().collection("businesses").document(businessId)
            .update("location", location)
            .addOnSuccessListener { Snackbar.make(fragment.binding.root, R.string.location_saved, Snackbar.LENGTH_SHORT).show() }
        dialog.dismiss()
    }
}
