/*
 * Lets the user choose a paper size and save or remove a USB receipt printer. The 58 mm toggle
 * writes scale and width directly. The 80 mm toggle hands the change to PaperSizeSwitchHandler,
 * which receives this activity and its public paperWidth, printerCpl and printerDpi properties.
 * The connect button passes scale, dpi and width to PrinterUsbViewModel. The disconnect button
 * calls updateDisconnectedPrinter and then runs PrinterUsbSyncCoroutine on the IO dispatcher. The
 * printerUsb observer keeps the first stored printer, which selectedPrinter exposes.
 */
package com.pos.goe.ui.settings.printer.usb

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import printer.usb.PrinterUsbSyncCoroutine
import settings.printer.PaperSizeSwitchHandler
import app.base.BaseActivity
import com.pos.goe.R
import app.ui.binding.AccountBinding
import di.AppContainer
import app.printer.PrinterEntity
import printerusb.PrinterUsbViewModel

class PrinterUsbActivity : BaseActivity() {

    private lateinit var binding: AccountBinding
    private var printer: PrinterEntity? = null

    /** The stored USB printer, under the name printer.usb.PrinterUsbSyncCoroutine reads. */
    val selectedPrinter: PrinterEntity? get() = printer

    /**
     * These defaults equal the 58 mm toggle's values (48f, 32) at 203 dpi, so connecting without
     * touching either toggle stores 58 mm settings.
     */
    private var scale: Float = 48f
    private var dpi: Int = 203
    private var width: Int = 32

    /** The paper settings under the printer forms' names (settings.printer.PaperSizeSwitchHandler). */
    var paperWidth: Float
        get() = scale
        set(value) { scale = value }

    var printerCpl: Int
        get() = width
        set(value) { width = value }

    /**
     * Neither toggle in this class changes dpi, so it changes only through this property.
     */
    var printerDpi: Int
        get() = dpi
        set(value) { dpi = value }

    private lateinit var viewModel: PrinterUsbViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = layoutInflater.inflate(R.layout.activity_printer_setup_usb, null)
        binding = AccountBinding.bind(root)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.from(this))[PrinterUsbViewModel::class.java]

        binding.preview.button58mm.text = "58 mm"
        binding.preview.button80mm.text = "80 mm"
        // The checked paper button sets scale and width, which the connected printer is stored with.
        binding.preview.button58mm.addOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                scale = 48f
                width = 32
            }
        }
        // The 80 mm values are not written here. The handler receives this activity with 3 and
        // false and can reach the fields through the public properties above.
        binding.preview.button80mm.addOnCheckedChangeListener { _, isChecked ->
            if (isChecked) PaperSizeSwitchHandler(this, 3).onPaperSizeChanged(false)
        }

        // The values are read at click time, so a toggle changed after connecting takes effect
        // only when the button is pressed again.
        binding.button2.setOnClickListener { viewModel.updateConnectedPrinter(scale, dpi, width) }
        binding.button1.setOnClickListener { viewModel.updateDisconnectedPrinter()
            // The removed printer stops being the receipt printer (printer.usb.PrinterUsbSyncCoroutine).
            lifecycleScope.launch(Dispatchers.IO) { PrinterUsbSyncCoroutine(this@PrinterUsbActivity) } }
        binding.backButton.setOnClickListener { finish() }

        // Only the first stored printer is kept, and an empty list sets printer back to null.
        viewModel.printerUsb.observe(this) { printers ->
            printer = printers.firstOrNull()
        }

    }

}
