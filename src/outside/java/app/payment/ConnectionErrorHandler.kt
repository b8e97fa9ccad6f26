/*
 * Reports a connection failure: logs it, then sets the print job's result LiveData to not-loading
 * and then to a failure carrying the exception message.
 */
package app.payment

import android.util.Log

class ConnectionErrorHandler (private val ex : Throwable,
                              private val repo : PrintJob){

    fun handle(){
        val e = "diskonek $ex"
        Log.d("mylogg", "mylogg $e")
        try {
            repo.resultLiveData.value = app.remote.LoadingResult(false)
            repo.resultLiveData.value = app.remote.FailureResult(ex.message.toString())
        }catch (ex : Exception){
            ex.printStackTrace()
        }
    }
}
