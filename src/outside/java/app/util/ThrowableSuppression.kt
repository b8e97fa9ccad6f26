/*
 * Looks up Throwable's public addSuppressed(Throwable) method once through reflection. The field
 * stays null where the runtime lacks that method, so callers must check it before invoking.
 */
package app.util

import java.lang.reflect.Method

object ThrowableSuppression {
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
        method.name == "addSuppressed" &&
            method.parameterTypes.size == 1 &&
            method.parameterTypes[0] == Throwable::class.java
    }

    init {
        // The getSuppressed lookup result is not kept
        Throwable::class.java.methods.firstOrNull { method -> method.name == "getSuppressed" }
    }
}
