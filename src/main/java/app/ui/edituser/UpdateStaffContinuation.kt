/*
 * Suspends while the repository's firebase layer updates the given staff record, so it must be
 * called from a coroutine.
 */
package app.ui.edituser

import com.pos.goe.data.model.base.StaffModel

suspend fun UpdateStaffContinuation(staffViewModel : StaffViewModel, staffModel : StaffModel) {
    staffViewModel.repository.firebase.updateStaff(staffModel)
}
