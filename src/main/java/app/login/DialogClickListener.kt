/*
 * Dialog button listener that dismisses whichever dialog reports the click, for any button
 * pressed.
 */
package app.login

import android.content.DialogInterface

/**
 * The OK, Cancel and No buttons of the app's message dialogs; key tells the dialogs apart, and every
 * one of them just closes its dialog.
 */
class DialogClickListener(private val key: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
