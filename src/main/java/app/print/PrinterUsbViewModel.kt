package app.print

import androidx.lifecycle.ViewModel
import app.printer.PrinterEntity
import app.receipt2.BackgroundExecutor
import app.remote.FirestoreDataSource
import app.sync2.DbWriteTask

class PrinterUsbViewModel(val repository: FirestoreDataSource) : ViewModel() {
    /**
     * Each call queues a DbWriteTask and returns at once. The last argument picks the job: report
     * 0, receipt 1, ticket 2.
     */
    fun printReceipt(printer: PrinterEntity) {
        val localStore = repository.localStore
        BackgroundExecutor.runInBackground(DbWriteTask(localStore, printer, 1))
    }

    fun printReport(printer: PrinterEntity) {
        val localStore = repository.localStore
        BackgroundExecutor.runInBackground(DbWriteTask(localStore, printer, 0))
    }

    fun printTicket(printer: PrinterEntity) {
        val localStore = repository.localStore
        BackgroundExecutor.runInBackground(DbWriteTask(localStore, printer, 2))
    }

    /** The Bluetooth list's chosen printer (D7.ActionClickListener 9): stored (kind 0). */
    fun select(printer: PrinterEntity) = printReport(printer)

    /**
     * ConfigureActivity: stores a printer the forms hand over. The insert leaves a stored
     * row as it is (INSERT OR IGNORE) and the update that follows writes the form's values into it,
     * so a new printer is added and an edited one replaced; both run in order on the one thread.
     */
    fun savePrinter(printer: PrinterEntity) {
        printReport(printer)
        printTicket(printer)
    }

    /** The printer forms' names (PrinterBluetoothClickListener): delete (kind 1), update (kind 2). */
    fun deletePrinter(printer: PrinterEntity) = printReceipt(printer)

    fun updatePrinter(printer: PrinterEntity) = printTicket(printer)
}
