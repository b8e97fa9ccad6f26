package com.pos.goe.data.source.local.entity

/** The printer Room row under the package the printer settings import it from (the row is app.printer.PrinterEntity). */
typealias PrinterEntity = app.printer.PrinterEntity
