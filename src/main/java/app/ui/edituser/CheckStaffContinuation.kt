/*
 * Deletes a staff record through the repository, passing the given name, password and active flag.
 */
package app.ui.edituser

suspend fun CheckStaffContinuation(staffViewModel : StaffViewModel, name : String, password : String, active : Boolean) {
    staffViewModel.repository.firebase.deleteStaff(name, password, active)
}
