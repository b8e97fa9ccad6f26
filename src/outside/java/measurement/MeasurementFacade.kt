/*
 * Exposes MeasurementHelper calls as ListenableFuture results for code that works with futures
 * instead of coroutines. Each wrapped call starts an async coroutine in a new CoroutineScope built
 * on M.a. It then hands the resulting Deferred to ChannelNameResolver.toListenableFuture.
 */
package measurement

import android.net.Uri
import android.view.InputEvent
import app.measurement.DeletionParams
import app.measurement.MeasurementHelper
import app.measurement.WebSourceParams
import app.measurement.WebTriggerParams
import b9.M
import com.google.common.util.concurrent.ListenableFuture
import concurrent.ChannelNameResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class MeasurementFacade(private val measurementService: MeasurementHelper) {
    fun getMeasurementApiStatus(): ListenableFuture<Int> {
        // The facade keeps no reference to this scope, so the returned future is the caller's only
        // handle to the running work.
        return ChannelNameResolver.toListenableFuture(CoroutineScope(M.a).async {
            measurementService.getStatus()
        })
    }

    fun deleteRegistrations(deletionRequest: DeletionParams): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?,
    ): ListenableFuture<Unit> {
        return ChannelNameResolver.toListenableFuture(CoroutineScope(M.a).async {
            // inputEvent may be null and is forwarded as is to the helper.
            measurementService.registerSource(attributionSource, inputEvent)
        })
    }

    fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        // Same wrapping as registerSource, with only the trigger Uri forwarded.
        return ChannelNameResolver.toListenableFuture(CoroutineScope(M.a).async {
            measurementService.registerTrigger(trigger)
        })
    }

    fun registerWebSource(
        request: WebSourceParams,
    ): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: WebTriggerParams): ListenableFuture<Unit> {
        throw NullPointerException()
    }
}
