/*
 * Wraps the Android ad services MeasurementManager calls in suspend functions. Status, source and
 * trigger requests each build a fresh executor and a MeasurementCallback holding the coroutine's
 * continuation, so the caller stays suspended until that callback resumes it or the coroutine is
 * cancelled. The web source, web trigger and web request variants throw from inside the suspend
 * block instead of calling the manager.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine
import callback.MeasurementCallback
import executor.DirectExecutor
import app.serializers.CoroutineStubs

class MeasurementHelper(context: Context) {
    /**
     * Kotlin null-checks this platform result, so construction fails where the system returns no
     * MeasurementManager.
     */
    private val measurementManager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    suspend fun registerWebSource(webSubmitSourceRequest: WebSubmitSourceRequest): Unit = suspendCancellableCoroutine {
        // always throws
        CoroutineStubs.throwWebSourceError()
    }

    /**
     * Resumes with the status integer the manager reports through the callback.
     */
    suspend fun getStatus(): Int = suspendCancellableCoroutine { cont ->
        val executor: Executor = DirectExecutor(1)
        val callback: MeasurementCallback = MeasurementCallback(cont)
        measurementManager.getMeasurementApiStatus(executor, callback)
    }

    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): Unit = suspendCancellableCoroutine  { cont ->
        val executor: Executor = DirectExecutor(1)
        val callback: MeasurementCallback = MeasurementCallback(cont)
        measurementManager.registerSource(attributionSource, inputEvent, executor, callback)
    }

    suspend fun registerTrigger(trigger: Uri): Unit = suspendCancellableCoroutine  { cont ->
        val executor: Executor = DirectExecutor(1)
        val callback: MeasurementCallback = MeasurementCallback(cont)
        measurementManager.registerTrigger(trigger, executor, callback)
    }

    suspend fun registerWebTrigger(webTriggerParams: WebTriggerParams): Unit = suspendCancellableCoroutine {
        // always throws
        CoroutineStubs.throwWebTriggerError()
    }

    suspend fun registerWebRequest(webSourceRequest: WebSourceRequest): Unit = suspendCancellableCoroutine {
        // always throws
        CoroutineStubs.throwWebRequestError()
    }
}
