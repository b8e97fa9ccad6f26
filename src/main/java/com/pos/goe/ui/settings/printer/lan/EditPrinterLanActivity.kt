/*
 * Edits an existing LAN printer received under "printer lan" and forwards the edited entity to
 * ConfigureActivity under the same key. Setup follows the Bluetooth form: paperWidth, printerDpi
 * and printerCpl come from the entity and the form fields are filled. Listeners are attached
 * afterwards, so the initial state does not change those values. The secondary button writes the
 * form and paper settings into the entity and starts ConfigureActivity, and the tertiary button
 * shows a test-print confirmation dialog.
 */
package com.pos.goe.ui.settings.printer.lan

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import app.ui.binding.EditPrinterFormBinding as ApplyFormBinding
import delegate.PropertyHolder
import di.AppContainer
import app.printer.PrinterEntity
import app.printer.lan.EditPrinterLanClickListener
import viewmodel.PrinterUsbViewModel

class EditPrinterLanActivity : BaseActivity() {

    var paperWidth: Float by PropertyHolder()

    var printerDpi: Int by PropertyHolder()

    var printerCpl: Int by PropertyHolder()

    lateinit var binding: ApplyFormBinding

    lateinit var viewModel: PrinterUsbViewModel

    lateinit var printer: PrinterEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ApplyFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val dbImpl = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, dbImpl).get(PrinterUsbViewModel::class.java)

        // Requires the "printer lan" Parcelable extra with width, dpi and cpl all non-null. If any
        // of them is missing, !! throws a NullPointerException.
        printer = intent.extras?.getParcelable("printer lan")!!

        paperWidth = printer.width!!

        printerDpi = printer.dpi!!

        printerCpl = printer.cpl!!

        binding.paperWidthGroup.button58.text = "58 mm"

        binding.paperWidthGroup.button80.text = "80 mm"

        binding.nameInput.setText(printer.name)

        binding.addressInput.setText(printer.address)

        // Only a stored value of 1 turns a role switch on, and any other value, null included,
        // leaves it off.
        binding.cashierSwitch.isChecked = printer.cashier == 1

        binding.kitchenSwitch.isChecked = printer.kitchen == 1

        binding.barSwitch.isChecked = printer.bar == 1

        val pref = preferencesManager()

        // When preferences report this printer as active, the cashier role is forced on and
        // locked, so it is always saved as 1.
        if(pref.isPrinterActive(printer)) {
            binding.cashierSwitch.isChecked = true
            binding.cashierSwitch.isEnabled = false
        }

        binding.secondaryButton.visibility = View.VISIBLE

        binding.tertiaryButton.visibility = View.VISIBLE

        // Deletes the printer and closes the form (app.printer.lan.EditPrinterLanClickListener 0).
        binding.primaryButton.visibility = View.VISIBLE
        binding.primaryButton.setOnClickListener(EditPrinterLanClickListener(this, 0))

        binding.secondaryButton.setOnClickListener {

            val name = binding.nameInput.text.toString()

            val address = binding.addressInput.text.toString()

            val cashier = binding.cashierSwitch.isChecked

            val kitchen = binding.kitchenSwitch.isChecked

            val bar = binding.barSwitch.isChecked

            val intent = Intent(this, ConfigureActivity::class.java)

            // The form fields and the paper settings chosen below are copied onto the received
            // entity.
            printer.name = name

            // copy carries over the name set on the line before and replaces only the paper
            // settings. The address and role flags that follow are written onto the new instance,
            // which is the one forwarded.
            printer = printer.copy(width = paperWidth, dpi = printerDpi, cpl = printerCpl)

            printer.address = address

            printer.cashier = if(cashier) 1 else 0

            printer.kitchen = if(kitchen) 1 else 0

            printer.bar = if(bar) 1 else 0

            intent.putExtra("printer lan", printer)

            startActivity(intent)

        }

        binding.tertiaryButton.setOnClickListener {

            MaterialDialog(this).show {

                title(text = "Test Print")
                message(text = "Are you sure you want to test this printer?")
                positiveButton(text = "CONFIRM")
                negativeButton(text = "CANCEL")

            }

        }

        binding.backButton.setOnClickListener {

            finish()

        }

        // Registered after setText, so only user edits reach it. An emptied name disables the
        // secondary button, the one that forwards to ConfigureActivity.
        binding.nameInput.doOnTextChanged { _, _, _, _ ->

            val name = binding.nameInput.text.toString()

            binding.secondaryButton.isEnabled = name.isNotEmpty()

        }

        // The button is checked before its listener is attached, so the seeded dpi and cpl survive
        // until the user toggles the width. A width other than 48f or 72f leaves both buttons
        // unchecked.
        when(paperWidth) {
            48f -> binding.paperWidthGroup.button58.isChecked = true
            72f -> binding.paperWidthGroup.button80.isChecked = true
        }

        // only the 58 mm button is observed; it being unchecked means 80 mm was chosen
        binding.paperWidthGroup.button58.addOnCheckedChangeListener { _, isChecked ->

            if(isChecked) {
                // The 58 mm branch stores 48f, cpl 32 and dpi 203, while the 80 mm branch stores
                // 72f, cpl 42 and dpi 203.
                paperWidth = 48f

                printerCpl = 32

                printerDpi = 203
            } else {
                paperWidth = 72f

                printerCpl = 42

                printerDpi = 203
            }

        }

    }

}
