package com.pos.goe.ui.settings.printer

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import com.pos.goe.JobSteps.signUpAndSignIn
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.view.View
import app.receipt2.PreferencesManager
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.settings.printer.lan.EditPrinterLanActivity
import com.pos.goe.ui.settings.printer.lan.PrinterLanActivity
import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity
import org.junit.After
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
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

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
        val form = open(PrinterLanActivity::class.java, shadowOf(printers).nextStartedActivityForResult.intent)
        form.binding.nameInput.setText("Counter")
        form.binding.addressInput.setText("127.0.0.1")
        form.binding.paperWidthGroup.button58.isChecked = true
        form.binding.tertiaryButton.performClick()
        val configure = open(ConfigureActivity::class.java, shadowOf(form).nextStartedActivity)
        return open(PrinterActivity::class.java, shadowOf(configure).nextStartedActivity)
    }

    @Test
    fun aLanPrinterIsAddedBecomesTheReceiptPrinterAndIsDeletedFromItsEditScreen() {
        val list = addLanPrinter(printerSettings("owner@lan-printer.test")).binding.viewSwitcher
        list.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("127.0.0.1", preferences.getPreferredPrinter().address)

        list.getChildAt(0).performClick()
        val printers = list.context as PrinterActivity
        val edit = open(EditPrinterLanActivity::class.java, shadowOf(printers).nextStartedActivityForResult.intent)
        assertEquals(View.VISIBLE, edit.binding.primaryButton.visibility)
        edit.binding.primaryButton.performClick()
        idle()

        assertTrue(edit.isFinishing)
        assertEquals(0, list.adapter!!.itemCount)
        assertNull(preferences.getPreferredPrinter().address)
    }

    @Test
    fun aRemovedUsbPrinterIsNoLongerTheReceiptPrinter() {
        val printers = printerSettings("owner@usb-printer.test")
        val usb = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
        val device = Shadow.newInstanceOf(UsbDevice::class.java).also { ReflectionHelpers.setField(it, "mName", "/dev/bus/usb/001/002") }
        shadowOf(usb).addOrUpdateUsbDevice(device, true)
        val screen = open(PrinterUsbActivity::class.java)
        screen.findViewById<View>(R.id.printer_usb_connect).performClick() // store the plugged-in printer
        idle()
        assertEquals("usb", preferences.getPreferredPrinter().networkType)

        screen.findViewById<View>(R.id.printer_usb_disconnect).performClick() // remove it
        idle()
        assertTrue(screen.isFinishing)
        assertNull(preferences.getPreferredPrinter().networkType)
        assertEquals(0, printers.binding.viewSwitcher.adapter!!.itemCount)
    }
}
