package com.pos.goe.ui.settings.printer.bluetooth

import android.content.Context
import app.listeners.MultiTypeAdapter
import app.printer.PrinterEntity

/** The Bluetooth form's last step (stores the printer): com.pos.goe.ui.settings.printer.ConfigureActivity. */
typealias ConfigureActivity = com.pos.goe.ui.settings.printer.ConfigureActivity

/** The paired printers' list (MultiTypeAdapter mode 2) over the printers the list screen is given. */
fun MultiTypeAdapter(printers: ArrayList<PrinterEntity>, context: Context): MultiTypeAdapter =
    MultiTypeAdapter(ArrayList<Any>(printers), context)
