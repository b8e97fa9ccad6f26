package com.pos.goe.ui.settings.printer

import app.printer.PrinterEntity
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import com.pos.goe.JobSteps.signUpAndSignIn
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.receipt2.ReceiptFormatter
import com.pos.goe.data.source.local.room.GoeDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import app.receipt2.PreferencesManager
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.settings.printer.lan.EditPrinterLanActivity
import com.pos.goe.ui.settings.printer.lan.PrinterLanActivity
import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers

/** The printer settings: a LAN printer on this machine added, made the receipt printer and deleted; a USB printer removed. */
@RunWith(RobolectricTestRunner::class)
class PrinterJobTest {
    /**
     * Both before and after each test: the table outlives a test, so cleaning first removes rows
     * left by other classes, and cleaning afterwards removes this class's rows.
     */
    @Before
    @After
    fun signOutAndForgetThePrinters() {
        FirebaseAuth.getInstance().signOut()
        // The app's local database lives as long as the process (other classes' tests add printers too): each test starts with none.
        GoeDatabase.getInstance(RuntimeEnvironment.getApplication()).openHelper.writableDatabase.execSQL("DELETE FROM printers")
    }

    /**
     * A getter, so each read builds a new manager over the application context.
     */
    private val preferences get() = PreferencesManager(RuntimeEnvironment.getApplication())

    /** Signs up and in, and opens the printer settings from the settings page (drawer page 7). */
    private fun printerSettings(email: String): PrinterActivity {
        signUpAndSignIn(email)
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 7)
        dashboard.findViewById<View>(R.id.layout_printer).performClick()
        return open(PrinterActivity::class.java, shadowOf(dashboard).nextStartedActivity)
    }

    /** Adds the LAN printer "Counter" at 127.0.0.1 through the add form; returns the printer list it goes back to. */
    private fun addLanPrinter(printers: PrinterActivity): PrinterActivity {
        printers.binding.lanOption.performClick()
        // The add form is started for a result, so its intent comes from
        // nextStartedActivityForResult rather than nextStartedActivity.
        val form = open(PrinterLanActivity::class.java, shadowOf(printers).nextStartedActivityForResult.intent)
        form.binding.nameInput.setText("Counter")
        form.binding.addressInput.setText("127.0.0.1")
        form.binding.paperWidthGroup.button58.isChecked = true
        form.binding.cashierSwitch.isChecked = true
        // Submitting leads to ConfigureActivity, which in turn starts the printer list; each
        // screen is opened from the one before it.
        form.binding.tertiaryButton.performClick()
        val configure = open(ConfigureActivity::class.java, shadowOf(form).nextStartedActivity)
        return open(PrinterActivity::class.java, shadowOf(configure).nextStartedActivity)
    }

    @Test
    fun aLanPrinterIsAddedBecomesTheReceiptPrinterAndIsDeletedFromItsEditScreen() {
        val list = addLanPrinter(printerSettings("owner@lan-printer.test")).binding.viewSwitcher
        // Measuring and laying out makes the RecyclerView create the child rows that getChildAt
        // returns and that can be clicked.
        list.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        assertEquals(1, list.adapter!!.itemCount)
        // Adding the printer also made it the preferred printer.
        assertEquals("127.0.0.1", preferences.getPreferredPrinter().address)

        list.getChildAt(0).performClick()
        val printers = list.context as PrinterActivity
        val editing = shadowOf(printers).nextStartedActivityForResult.intent
        // Saved on the 80 mm paper, the printer handed on carries that paper's width.
        open(EditPrinterLanActivity::class.java, editing).run {
            binding.paperWidthGroup.button80.isChecked = true
            binding.secondaryButton.performClick()
            assertEquals(72f, shadowOf(this).nextStartedActivity.getParcelableExtra<PrinterEntity>("printer lan")!!.width)
        }
        val edit = open(EditPrinterLanActivity::class.java, editing)
        assertEquals(View.VISIBLE, edit.binding.primaryButton.visibility)
        edit.binding.primaryButton.performClick()
        // Lets the delete's posted work finish before the list and preferences are checked.
        idle()

        assertTrue(edit.isFinishing)
        assertEquals(0, list.adapter!!.itemCount)
        // Deleting the preferred printer also clears its address.
        assertNull(preferences.getPreferredPrinter().address)
    }

    @Test
    fun aRemovedUsbPrinterIsNoLongerTheReceiptPrinter() {
        val printers = printerSettings("owner@usb-printer.test")
        val usb = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
        // UsbDevice has no public constructor, so a shadow instance is made and its mName field,
        // the value getDeviceName returns, is set by reflection.
        val device = Shadow.newInstanceOf(UsbDevice::class.java).also { ReflectionHelpers.setField(it, "mName", "/dev/bus/usb/001/002") }
        shadowOf(usb).addOrUpdateUsbDevice(device, true)
        val screen = open(PrinterUsbActivity::class.java)
        screen.findViewById<View>(R.id.printer_usb_paper_80).performClick()
        screen.findViewById<View>(R.id.printer_usb_connect).performClick() // store the plugged-in printer
        idle()
        // The 80 mm paper is stored as a width of 72 with 48 characters per line.
        assertEquals(listOf("usb", 72f, 48), preferences.getPreferredPrinter().run { listOf(networkType, width, cpl) })

        screen.findViewById<View>(R.id.printer_usb_disconnect).performClick() // remove it
        idle()
        assertTrue(screen.isFinishing)
        assertNull(preferences.getPreferredPrinter().networkType)
        assertEquals(0, printers.binding.viewSwitcher.adapter!!.itemCount)
    }

    @Test
    fun aPromoSavedFromTheReceiptDesignRowPrintsOnTheNextReceiptToTheLanPrinter() {
        val printers = addLanPrinter(printerSettings("owner@promo.test"))
        printers.binding.layoutReceiptDesign.performClick()
        val promo = open(ReceiptPromoSettingActivity::class.java, shadowOf(printers).nextStartedActivity)
        // The promo text goes into the field bound as emailInput.
        promo.binding.firstPromoRadio.performClick()
        promo.binding.emailInput.setText("Buy 2 coffees, get 1 free")
        promo.binding.submitButton.performClick()
        idle()
        assertTrue(promo.isFinishing)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The promo is saved on the owner's business document, keyed by the signed-in uid.
        val saved = FirebaseFirestore.getInstance().document("businesses/$uid").get().result.get("promoReceiptModel") as Map<*, *>
        assertEquals(listOf("58", true, "Buy 2 coffees, get 1 free"), listOf(saved["printerPaperSize"], saved["enableText1"], saved["text1"]))

        // The printer settings' test print goes to the LAN printer at 127.0.0.1 (port 9100) with the promo.
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).use { printer ->
            val received = Executors.newSingleThreadExecutor().submit<String> {
                // accept blocks on the executor thread until the app connects; the 10-second
                // soTimeout limits how long each read can wait.
                printer.accept().use { socket ->
                    socket.soTimeout = 10_000
                    val text = StringBuilder()
                    val buffer = ByteArray(4096)
                    // Reads until the promo's last words arrive or the stream ends. ISO_8859_1
                    // maps every byte to one character, so printer control bytes never break
                    // decoding and text split across reads joins up exactly.
                    while (!text.contains("get 1 free")) {
                        val n = socket.getInputStream().read(buffer)
                        if (n < 0) break
                        text.append(String(buffer, 0, n, Charsets.ISO_8859_1))
                    }
                    text.toString()
                }
            }
            printers.binding.layoutTestPrint.performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the main looper up to 50 times while the reader isn't done, so the print's
            // posted steps can go on. The one-second get then fails the test if nothing arrived.
            repeat(50) { if (!received.isDone) idle() }
            val text = received.get(1, TimeUnit.SECONDS)
            // Clears the formatter's cache before the assertion, so this still runs when the
            // assertion fails.
            ReceiptFormatter.clearCache()
            assertTrue(text, text.contains("Buy 2 coffees, get 1 free"))
        }
    }
}
