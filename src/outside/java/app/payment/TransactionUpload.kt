/*
 * Uploads one serialized transaction for a store through the print job's Firestore holder inside a
 * suspend call, then passes the result to saveResult on the main dispatcher.
 */
package app.payment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransactionUpload(private val repo: PrintJob,
                        val storeId: String,
                        val transactionId: String,
                        val transactionData: String){

    suspend fun upload(){
        val transactionUploadResult = repo.firestoreHolder.uploadTransaction(storeId, transactionId, transactionData)
        withContext(Dispatchers.Main){
            repo.saveResult(transactionUploadResult)
        }
    }
}
