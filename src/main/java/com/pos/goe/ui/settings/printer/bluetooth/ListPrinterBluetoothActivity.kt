/*
 * Shows the Bluetooth printers passed in through the intent as a vertical list and opens the
 * detail form for the entry the adapter hands back. The list arrives as a Parcelable ArrayList
 * under "list printer bluetooth". Each chosen PrinterEntity is forwarded under "printer
 * bluetooth", the key PrinterBluetoothActivity reads. Without the extra, no adapter is attached
 * and only the back button does anything.
 */
package com.pos.goe.ui.settings.printer.bluetooth

import app.listeners.MultiTypeAdapter
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import databinding.ListPrinterBluetoothBinding
import di.AppContainer
import app.printer.PrinterEntity
import viewmodel.PrinterUsbViewModel

class ListPrinterBluetoothActivity : BaseActivity() {

    lateinit var binding: ListPrinterBluetoothBinding

    lateinit var viewModel: PrinterUsbViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListPrinterBluetoothBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val dbImpl = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, dbImpl).get(PrinterUsbViewModel::class.java)

        // Yields null when there are no extras or no list under this key, and the whole list setup
        // below is then skipped.
        val printerList = intent.extras?.getParcelableArrayList<PrinterEntity>("list printer bluetooth")

        if(printerList != null) {

            val adapter = MultiTypeAdapter(printerList, this)

            val linearLayoutManager = LinearLayoutManager(this)

            binding.recyclerView.apply {

                layoutManager = linearLayoutManager
                setHasFixedSize(true)
                this.adapter = adapter

            }

            // The callback is set after the adapter is attached to the RecyclerView. It takes the
            // PrinterEntity it is given and opens the detail form with it under the key that form
            // reads.
            adapter.extra = { _: Any?, printer: PrinterEntity ->

                val intent = Intent(this, PrinterBluetoothActivity::class.java)
                intent.putExtra("printer bluetooth", printer)

                startActivity(intent)

            }

        }

        binding.backButton.setOnClickListener {

            finish()

        }

    }

}
