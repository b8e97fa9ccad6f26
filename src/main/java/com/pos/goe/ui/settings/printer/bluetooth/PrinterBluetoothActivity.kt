/*
 * Edits a Bluetooth printer received from the list screen and passes the edited entity on to
 * ConfigureActivity. onCreate first copies paperWidth, printerDpi and printerCpl from the entity
 * and fills the form. Only after that does it wire the listeners, so the initial widget state
 * never rewrites those three values. The paper toggle updates them, and the primary button writes
 * them, together with the form fields, into the entity it forwards under "printer bluetooth". The
 * secondary button shows a test-print confirmation dialog.
 */
package com.pos.goe.ui.settings.printer.bluetooth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import databinding.PrinterBluetoothBinding
import delegate.PropertyHolder
import di.AppContainer
import app.printer.PrinterEntity
import viewmodel.PrinterUsbViewModel

class PrinterBluetoothActivity : BaseActivity() {

    var paperWidth: Float by PropertyHolder()

    var printerDpi: Int by PropertyHolder()

    var printerCpl: Int by PropertyHolder()

    lateinit var binding: PrinterBluetoothBinding

    lateinit var viewModel: PrinterUsbViewModel

    lateinit var printer: PrinterEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PrinterBluetoothBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val dbImpl = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, dbImpl).get(PrinterUsbViewModel::class.java)

        // Requires the "printer bluetooth" Parcelable extra sent by ListPrinterBluetoothActivity,
        // with width, dpi and cpl all non-null. If any of them is missing, !! throws a
        // NullPointerException.
        printer = intent.extras?.getParcelable("printer bluetooth")!!

        paperWidth = printer.width!!

        printerDpi = printer.dpi!!

        printerCpl = printer.cpl!!

        binding.paperWidthGroup.button58.text = "58 mm"

        binding.paperWidthGroup.button80.text = "80 mm"

        binding.nameInput.setText(printer.name)

        binding.addressInput.setText(printer.address)

        // Role flags are stored as Int: only the value 1 turns a switch on, and any other value,
        // null included, leaves it off.
        binding.cashierSwitch.isChecked = printer.cashier == 1

        binding.kitchenSwitch.isChecked = printer.kitchen == 1

        binding.barSwitch.isChecked = printer.bar == 1

        val pref = preferencesManager()

        // When preferences report this printer as active, the cashier role is forced on and
        // locked. The role check below then always passes, and cashier is saved as 1.
        if(pref.isPrinterActive(printer)) {
            binding.cashierSwitch.isChecked = true
            binding.cashierSwitch.isEnabled = false
        }

        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.visibility = View.VISIBLE

        binding.primaryButton.setOnClickListener {

            // At least one role is required. With all three switches off, the toast shows and
            // nothing is forwarded.
            if(!binding.kitchenSwitch.isChecked && !binding.barSwitch.isChecked && !binding.cashierSwitch.isChecked) {
                Toast.makeText(
                        this,
                        "Please select where printer will be used",
                        Toast.LENGTH_SHORT
                ).show()

                return@setOnClickListener
            }

            val name = binding.nameInput.text.toString()

            val address = binding.addressInput.text.toString()

            val cashier = binding.cashierSwitch.isChecked

            val kitchen = binding.kitchenSwitch.isChecked

            val bar = binding.barSwitch.isChecked

            val intent = Intent(this, ConfigureActivity::class.java)

            printer.name = name

            printer.address = address

            printer.cashier = if(cashier) 1 else 0

            printer.kitchen = if(kitchen) 1 else 0

            printer.bar = if(bar) 1 else 0

            // copy keeps every other constructor value, including the name, address and role flags
            // just set on the old instance, and replaces only the three paper settings.
            printer = printer.copy(width = paperWidth, dpi = printerDpi, cpl = printerCpl)

            // paperWidth, printerDpi and printerCpl are written back into the entity here,
            // so a changed paper size is carried in this extra.
            intent.putExtra("printer bluetooth", printer)

            startActivity(intent)

        }

        binding.secondaryButton.setOnClickListener {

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

        // Registered after setText, so the initial name does not pass through it and only user
        // edits do. Clearing the name disables the primary button.
        binding.nameInput.doOnTextChanged { _, _, _, _ ->

            val name = binding.nameInput.text.toString()

            binding.primaryButton.isEnabled = name.isNotEmpty()

        }

        // The button is checked before its listener exists, so this step leaves printerDpi and
        // printerCpl as seeded. For example, an entity with width 48f and dpi 180 keeps 180 until
        // the user toggles the width. A width other than 48f or 72f leaves both buttons unchecked.
        when(paperWidth) {
            48f -> binding.paperWidthGroup.button58.isChecked = true
            72f -> binding.paperWidthGroup.button80.isChecked = true
        }

        // only the 58 mm button is observed; it being unchecked means 80 mm was chosen
        binding.paperWidthGroup.button58.addOnCheckedChangeListener { _, isChecked ->

            if(isChecked) {
                // Choosing 58 mm stores 48f, cpl 32 and dpi 203, while the 80 mm branch stores
                // 72f, cpl 42 and the same dpi of 203.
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
