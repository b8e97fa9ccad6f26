package com.pos.goe.ui.settings.printer.lan

/** The LAN forms' last step (stores the printer): com.pos.goe.ui.settings.printer.ConfigureActivity. */
typealias ConfigureActivity = com.pos.goe.ui.settings.printer.ConfigureActivity
