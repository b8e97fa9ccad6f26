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
}
