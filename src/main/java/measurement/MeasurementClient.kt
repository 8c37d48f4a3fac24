/*
 * Wraps the platform MeasurementManager callback API as suspend functions. Each call passes
 * MeasurementCallback(0) in the Executor slot, plus an OutcomeReceiver built from the coroutine
 * continuation. The coroutine stays suspended until the platform reports a result or an error. A
 * result resumes the caller, and an error is thrown from the suspend call. Request objects are
 * converted by RequestConverter before they are handed over.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementClient(context: Context) {
    @JvmField
    val delegate: MeasurementManager
    init {
        // The manager is looked up once, and every later call goes through this instance.
        delegate = context.getSystemService(MeasurementManager::class.java)
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        // The result is typed Any and then dropped, so the caller learns only that the call
        // succeeded or sees the error thrown.
        suspendCancellableCoroutine<Any> { continuation ->
            delegate.deleteRegistrations(
                RequestConverter.convertDeletionRequest(request),
                MeasurementCallback(0),
                continuation.asOutcomeReceiver()
            )
        }
    }

    /**
     * Returns the Int status exactly as the platform delivers it to the receiver.
     */
    suspend fun getMeasurementStatus(): Int {
        return (suspendCancellableCoroutine<Int> { continuation ->
            delegate.getMeasurementApiStatus(
                MeasurementCallback(0),
                continuation.asOutcomeReceiver()
            )
        })
    }

    /**
     * inputEvent may be null and is passed to the platform unchanged.
     */
    suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
        suspendCancellableCoroutine<Any> { continuation ->
            delegate.registerSource(
                uri,
                inputEvent,
                MeasurementCallback(0),
                continuation.asOutcomeReceiver()
            )
        }
    }

    suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            delegate.registerTrigger(
                uri,
                MeasurementCallback(0),
                continuation.asOutcomeReceiver()
            )
        }
    }

    suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Any> { continuation ->
            delegate.registerWebSource(
                RequestConverter.convertWebSourceRequest(request),
                MeasurementCallback(0),
                continuation.asOutcomeReceiver()
            )
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Any> { continuation ->
            delegate.registerWebTrigger(
                RequestConverter.convertWebTriggerRequest(request),
                MeasurementCallback(0),
                continuation.asOutcomeReceiver()
            )
        }
    }
}
