/*
 * Wraps the system content picker for the Activity Result API: a screen registers it, launches it
 * with a MIME type, and gets one Uri or null back in its callback.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks a file from the device (Intent.ACTION_GET_CONTENT); the input is the MIME type asked for
 * (any image when none is given) and the result the picked file's Uri, or null when the pick is
 * cancelled. mode is the kind of content the caller asks for (2: a picture, ReceiptPromoSettingActivity).
 */
class PickContentContract(val mode: Int) : ActivityResultContract<String?, Uri?>() {

    /**
     * CATEGORY_OPENABLE asks only for items that can be opened as a stream.
     */
    override fun createIntent(context: Context, input: String?): Intent =
        Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input ?: "image/*")

    /**
     * Any result other than RESULT_OK gives null, and so does an OK result that carries no data.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
