package extensions

import android.content.Context
import app.receipt2.PosHelper

/** Asks [message] with Cancel and Yes; Yes runs [action] (PosHelper.showDialogWithActions). */
fun Context.showDialogWithActions(message: String, action: () -> Any?) =
    PosHelper.showDialogWithActions(this, message) { action() }
