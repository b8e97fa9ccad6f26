/*
 * Drives the printer settings screens and captures what leaves the app during a test.
 * addLanPrinter walks the LAN form, the configure screen and the printer list in the order each
 * starts the next, which leaves a printer at 127.0.0.1. printed then listens on that address's
 * port 9100 while a job runs and returns the bytes it received. sent and sentBytes cover sharing:
 * sent catches the chooser a job starts and unwraps its ACTION_SEND, and sentBytes turns that
 * intent's stream URI back into a file under the app's own folders.
 */
package com.pos.goe

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import app.receipt2.ReceiptFormatter
import com.pos.goe.ui.settings.printer.ConfigureActivity
import com.pos.goe.ui.settings.printer.PrinterActivity
import com.pos.goe.ui.settings.printer.lan.PrinterLanActivity
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Receipts and reports leaving the app: printed on a LAN printer set in the settings, or shared as a file. */
object ReceiptSteps {
    /** The settings' LAN printer form, pointed at this machine; the printer list makes it the receipt printer. */
    fun addLanPrinter() {
        val form = open(PrinterLanActivity::class.java)
        form.binding.nameInput.setText("Counter")
        // The loopback address is the one printed binds its listening socket to, so receipts sent
        // to this printer reach the test.
        form.binding.addressInput.setText("127.0.0.1")
        form.binding.tertiaryButton.performClick()
        // Each screen is built from the intent the one before it started, so the click must come
        // before these reads; a null intent here means the form did not move on.
        val configure = open(ConfigureActivity::class.java, shadowOf(form).nextStartedActivity)
        open(PrinterActivity::class.java, shadowOf(configure).nextStartedActivity)
    }

    /** What the LAN printer (port 9100 of this machine) receives while [job] runs. */
    fun printed(job: () -> Unit): String = ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).use { printer ->
        val received = Executors.newSingleThreadExecutor().submit<ByteArray> { printer.accept().use { it.getInputStream().readBytes() } }
        job()
        // Up to ten main-looper drains let the work the job posted reach the socket; the loop
        // stops draining once the read has finished.
        repeat(10) { if (!received.isDone) idle() }
        ReceiptFormatter.clearCache()
        // get waits at most ten seconds and throws if no complete job arrived. ISO-8859-1 maps
        // each byte to exactly one char, so non-text bytes come back unchanged and countable.
        String(received.get(10, TimeUnit.SECONDS), Charsets.ISO_8859_1)
    }

    /**
     * The ACTION_SEND that [share] hands to the chooser of [activity]. FileProvider keeps the folders
     * of the first test that used it for the JVM's life, and each test has its own: they are read afresh.
     */
    fun sent(activity: Activity, share: () -> Unit): Intent {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        share()
        var chooser: Intent? = null
        // The chooser may start only after posted work runs, so the looper is drained up to ten
        // times; if nothing starts, the !! below throws.
        repeat(10) { if (chooser == null) { idle(); chooser = shadowOf(activity).nextStartedActivity } }
        return chooser!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** The bytes of the file that [send] shares, found under the provider's roots (res/xml/provider_paths). */
    fun sentBytes(activity: Activity, send: Intent): ByteArray {
        val path = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.pathSegments
        // The first segment names the provider root: "cache" means the cache directory, anything
        // else the Documents folder of external files; segments cache, r, a.pdf read
        // cacheDir/r/a.pdf.
        val root = if (path[0] == "cache") activity.cacheDir else activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        return File(root, path.drop(1).joinToString("/")).readBytes()
    }
}
