/*
 * Extension functions that start repository work in a coroutine on the view model's
 * viewModelScope, so each call returns at once and the launched work is tied to that view model's
 * lifetime.
 */
package app.ui.edituser

import androidx.lifecycle.viewModelScope
import com.pos.goe.data.model.base.StaffModel
import kotlinx.coroutines.launch

/*
 * The staff screens' calls on StaffViewModel (EditUserClickListener, DialogClickListener kind 0):
 * the Firestore writes run in the view model's scope.
 */

/** Stores the edited staff member (businesses/{ownerUid}/staffs/{id}). */
fun StaffViewModel.updateStaff(staff: StaffModel) {
    // The coroutine's only step is building UpdateStaffContinuation with this view model and the
    // staff.
    viewModelScope.launch { UpdateStaffContinuation(this@updateStaff, staff) }
}

/**
 * Deletes the staff member; the business's staff count goes down by one unless [noStaffAllowance]
 * (the business's subscription counts no staff).
 */
fun StaffViewModel.checkStaff(staffId: String, ownerUid: String, noStaffAllowance: Boolean) {
    viewModelScope.launch { CheckStaffContinuation(this@checkStaff, staffId, ownerUid, noStaffAllowance) }
}

/**
 * The product screen's delete (DialogClickListener's last kind, as confirm.ConfirmDialogClickListener
 * does it): runs in the view model's scope.
 */
fun app.product.edit.ProductStockViewModel.deleteProduct(productId: String, ownerUid: String, subscribed: Boolean) {
    // All three arguments reach the repository's deleteProduct unchanged, with subscribed as the
    // third.
    viewModelScope.launch { repository.firebase.deleteProduct(productId, ownerUid, subscribed) }
}
