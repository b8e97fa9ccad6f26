/*
 * Starts the task on the IO pool in a fresh scope that is tied to no lifecycle. Only the returned
 * Job can cancel it.
 */
package app.receipt2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs a blocking task (a database write, for example) off the main thread. */
object CoroutineJob {
    @JvmStatic
    fun launch(task: () -> Any?): Job = CoroutineScope(Dispatchers.IO).launch { task() }
}
