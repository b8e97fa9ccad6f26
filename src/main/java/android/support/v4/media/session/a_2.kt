/*
 * Groups unrelated static helpers used by the POS screens; the only shared state is appConfig,
 * written by K. The receipt helpers build the parts of a receipt link (k for the encrypted order
 * code, s for the language parameter) and the data stored with a receipt (n for search keywords, p
 * for device details, t for the channel label). The rest show dialogs or fill an input field from
 * the given Context, so they must run on the main thread with a Context able to show dialogs.
 */
package android.support.v4.media.session

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.widget.EditText
import app.discount2.DialogClickListener
import app.receipt2.PosHelper
import com.pos.goe.R
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.TaxModel
import java.math.BigInteger
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The app's own static helpers that R8 merged into one class: receipt links, receipt keywords and
 * device specs, staff password hashing, the tax field text, payment-method activation and a few
 * dialogs. Only the members the screens call are here.
 */
object a_2 {

    /** The app config fetched from Remote Config, kept as it came ("appConfig"). */
    @JvmStatic
    var appConfig: String? = null

    /** Keeps the fetched app config (a JSON text). */
    @JvmStatic
    fun K(config: Any?) {
        // Stores toString() of whatever is passed, so a null config clears the previously kept
        // one.
        appConfig = config?.toString()
    }

    /**
     * The receipt link's order code: the id encrypted with the shop's QR key (AES over the key's
     * SHA-256), in URL-safe Base64, so only that key opens it.
     */
    @JvmStatic
    fun k(id: String, key: String): String {
        // A SHA-256 digest is always 32 bytes, so a key string of any length yields a 256-bit AES
        // key, and the same key string always yields the same AES key.
        val secret = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")
        // PKCS5 padding rounds the output up to whole 16-byte blocks: a 10-byte id encrypts to 16
        // bytes, a 16-byte id to 32.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secret)
        // The URL-safe alphabet without padding or line breaks fits straight into a query string;
        // 16 encrypted bytes become 22 characters.
        return Base64.encodeToString(cipher.doFinal(id.toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    /** The receipt link's language parameter, from the app's current locale. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun s(resources: Resources): String = "&lang=" + resources.configuration.locale.language

    /** Search keywords of a receipt number: every substring of it without dashes. */
    @JvmStatic
    fun n(receiptNumber: String?): ArrayList<String> {
        val keywords = ArrayList<String>()
        // A null receipt number gives an empty list; dashes are dropped first so keywords match a
        // search typed without them.
        val digits = receiptNumber?.replace("-", "") ?: return keywords
        for (start in 0 until digits.length) {
            // Each start and end pair adds one substring, so n characters give n(n+1)/2 keywords
            // with duplicates kept: "1212" gives 10, with "1", "2" and "12" each twice.
            for (end in start + 1..digits.length) {
                keywords.add(digits.substring(start until end))
            }
        }
        return keywords
    }

    /** The device a receipt was made on, stored with it. */
    @JvmStatic
    fun p(appVersion: String?): HashMap<String, Any?> = hashMapOf(
        "appVersion" to appVersion,
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "osVersion" to Build.VERSION.RELEASE,
        "sdk" to Build.VERSION.SDK_INT
    )

    /** The channel a receipt was sold through, as the report names it (dine in, delivery, take out). */
    @JvmStatic
    fun t(context: Context, receipt: ReceiptModel): String {
        // The sale's channel is taken first, then the credit's, then the refund's; the first
        // non-null one wins.
        val channel = receipt.transaction?.channelModel ?: receipt.credit?.channelModel ?: receipt.refund?.channelModel
        // The three built-in channel ids get translated labels; any other channel shows its stored
        // name, and no channel gives an empty string.
        return when (channel?.id) {
            "channel_dine_in" -> context.getString(R.string.dine_in)
            "channel_delivery" -> context.getString(R.string.delivery)
            "channel_take_out" -> context.getString(R.string.take_out)
            else -> channel?.name ?: ""
        }
    }

    /** A staff password as it is stored: the SHA-256 digest in hex, padded to 32 digits. */
    @JvmStatic
    fun N(password: String): String {
        // Kotlin's toByteArray uses UTF-8, so the same password gives the same digest on every
        // device.
        val digest = MessageDigest.getInstance("SHA-256").digest(password.toByteArray())
        // Sign 1 makes BigInteger read the digest as unsigned, so the hex text never starts with a
        // minus sign.
        return BigInteger(1, digest).toString(16).padStart(32, '0')
    }

    /** A plain message dialog with an OK button. */
    @JvmStatic
    fun P(context: Context, title: String, message: String) {
        // The OK button has no listener, so a tap only dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.ok), null)
            .show()
    }

    /** Shows a tax in its field: name, rate and whether prices include it; no tax says so. */
    @JvmStatic
    fun M(input: EditText, tax: TaxModel?) {
        // A tax reads as its name, its rate formatted like a currency amount followed by %, then
        // on a new line whether prices include it; a null tax shows the no-tax text.
        input.setText(
            if (tax == null) input.context.getString(R.string.no_tax)
            else "${tax.name} ${PosHelper.formatCurrency(null, tax.value)}%, \n" + input.context.getString(
                if (tax.priceIncludesTax) R.string.price_includes_tax else R.string.price_excludes_tax
            )
        )
    }

    /**
     * A payment method that is not active yet: shows its activation status. The owner of a paid
     * plan may go on to the activation screen; anyone else is told the method is not active.
     */
    @JvmStatic
    fun O(
        isOwner: Boolean,
        context: Context,
        isSubscribed: Boolean,
        name: String?,
        status: String?,
        statusNote: String?,
        paymentId: String?,
        paymentType: String?
    ) {
        // show() comes first because an AlertDialog creates its buttons only when shown; getButton
        // would return null before that.
        val dialog = AlertDialog.Builder(context)
            .setTitle(name)
            .setMessage(statusNote ?: context.getString(R.string.payment_not_activated, name))
            .setNegativeButton(context.getString(R.string.cancel), null)
            .setPositiveButton(context.getString(R.string.activate), null)
            .show()
        // Setting the button's own listener after show() replaces the dialog's default handling,
        // so the tap no longer dismisses by itself; DialogClickListener gets the dialog along with
        // isOwner && isSubscribed as one flag, and null id, name or type become empty strings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            DialogClickListener(dialog, isOwner && isSubscribed, context, paymentId ?: "", name ?: "", paymentType ?: "")
        )
    }

    /** Bluetooth permissions were refused: offers the app's settings page to grant them. */
    @JvmStatic
    fun C(context: Context) {
        // The settings intent opens this app's own details page through a package URI built from
        // the context's package name.
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.bluetooth_permissions_denied))
            .setNegativeButton(context.getString(R.string.cancel), null)
            .setPositiveButton(context.getString(R.string.open_settings)) { _, _ ->
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                )
            }
            .show()
    }
}
