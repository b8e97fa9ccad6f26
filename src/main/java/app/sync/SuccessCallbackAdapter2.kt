/*
 * Wraps a Kotlin one-argument function as a Tasks success listener and passes the task result
 * straight to it.
 */
package app.sync

import com.google.android.gms.tasks.OnSuccessListener
import kotlin.jvm.internal.Lambda

class SuccessCallbackAdapter2(callback: Function1<*, *>, val kind: Int) : OnSuccessListener<Any?> {

  @Suppress("UNCHECKED_CAST")
  val callback: (Any?) -> Any? = callback as (Any?) -> Any?

  override fun onSuccess(result: Any?) {
    callback.invoke(result)
  }

}
