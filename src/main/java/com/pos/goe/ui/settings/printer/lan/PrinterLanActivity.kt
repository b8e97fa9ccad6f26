/*
 * Builds a new LAN printer from an empty form and hands it to ConfigureActivity under "printer
 * lan". The paper fields start at the 58 mm values and the toggle listener updates them. The
 * tertiary button reads the form at click time and packs everything into a fresh PrinterEntity.
 */
package com.pos.goe.ui.settings.printer.lan

import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.ui.binding.PrinterFormBinding as ApplyFormBinding
import di.AppContainer
import app.printer.PrinterEntity
import viewmodel.PrinterUsbViewModel

class PrinterLanActivity : BaseActivity() {

    /**
     * These defaults match the 58 mm branch of the toggle listener, so an untouched form produces
     * 48f, dpi 203 and cpl 32.
     */
    var paperWidth = 48f

    var printerDpi = 203

    var printerCpl = 32

    lateinit var binding: ApplyFormBinding

    lateinit var viewModel: PrinterUsbViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ApplyFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val dbImpl = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, dbImpl).get(PrinterUsbViewModel::class.java)

        binding.paperWidthGroup.button58.text = "58 mm"

        binding.paperWidthGroup.button80.text = "80 mm"

        binding.backButton.setOnClickListener {

            finish()

        }

        binding.nameInput.doOnTextChanged { _, _, _, _ ->

            val name = binding.nameInput.text.toString()

            // The tertiary button is the save action, and an emptied name disables it. Its state
            // before the first edit comes from the layout.
            binding.tertiaryButton.isEnabled = name.isNotEmpty()

        }

        // With the default of 48f this checks the 58 mm button, and it runs before the listener is
        // attached.
        when(paperWidth) {
            48f -> binding.paperWidthGroup.button58.isChecked = true
            72f -> binding.paperWidthGroup.button80.isChecked = true
        }

        // only the 58 mm button is observed; it being unchecked means 80 mm was chosen
        binding.paperWidthGroup.button58.addOnCheckedChangeListener { _, isChecked ->

            if(isChecked) {
                paperWidth = 48f

                printerCpl = 32

                printerDpi = 203
            } else {
                // Switching to 80 mm gives 72f and cpl 42, and dpi stays at 203.
                paperWidth = 72f

                printerCpl = 42

                printerDpi = 203
            }

        }

        binding.tertiaryButton.setOnClickListener {

            val name = binding.nameInput.text.toString()

            val address = binding.addressInput.text.toString()

            val cashier = binding.cashierSwitch.isChecked

            val kitchen = binding.kitchenSwitch.isChecked

            val bar = binding.barSwitch.isChecked

            val intent = Intent(this, ConfigureActivity::class.java)

            // signifier and path are left empty, and type is fixed to "LAN". Each role switch
            // becomes 1 when on and 0 when off.
            val printer = PrinterEntity(
                    signifier = "",
                    path = "",
                    name = name,
                    address = address,
                    width = paperWidth,
                    dpi = printerDpi,
                    type = "LAN",
                    cpl = printerCpl,
                    cashier = if(cashier) 1 else 0,
                    kitchen = if(kitchen) 1 else 0,
                    bar = if(bar) 1 else 0
            )

            // EditPrinterLanActivity forwards under the same key, so ConfigureActivity receives
            // new and edited LAN printers through one extra.
            intent.putExtra("printer lan", printer)

            startActivity(intent)

        }

    }

}
