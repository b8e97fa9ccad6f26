/*
 * Listens on loopback port 9100 as the printer would and checks that both receipt lines arrive in
 * the bytes received.
 */
package app.receipt2

import app.printer.PrinterEntity
import com.pos.goe.ui.auth.landing.LandingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors

/** Printing a receipt on a LAN printer: the ESC/POS bytes go to the printer's host on port 9100. */
@RunWith(RobolectricTestRunner::class)
class LanPrinterTest {
    @Test
    fun aReceiptReachesTheLanPrinter() {
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).use { printer ->
            val received = Executors.newSingleThreadExecutor().submit<ByteArray> { printer.accept().use { it.getInputStream().readBytes() } }
            val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
            val settings = PrinterEntity("p1", "lan", "Counter", "127.0.0.1", 203, 58f, 32)
            runBlocking { ReceiptFormatter().printReceipt(settings, "[L]Coffee x2\n[R]Total 40.000\n", activity) }
            ReceiptFormatter().clearCache()
            // ISO_8859_1 maps each byte to one character, so control bytes around the text cannot
            // break decoding and the plain ASCII lines stay searchable.
            val text = String(received.get(), Charsets.ISO_8859_1)
            assertTrue(text, text.contains("Coffee x2") && text.contains("Total 40.000"))
        }
    }
}
