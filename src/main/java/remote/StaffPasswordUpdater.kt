package remote

/**
 * The staff password change's check (ui.listener.ActionClickListener 7): app.sync.ActionLambda's
 * (current password, new password, EditUserActivity, staff document, dialog) form.
 */
typealias StaffPasswordUpdater = app.sync.ActionLambda
