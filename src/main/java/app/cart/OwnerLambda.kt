package app.cart

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

// Wraps an owner producer and casts its result to a ViewModelStoreOwner.
class OwnerLambda(delegate: Lambda<*>, val `$index`: Int) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    /**
     * The cast is unchecked, so a delegate returning something else fails only when invoked, as a
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val `$delegate`: () -> Any? = delegate as () -> Any?

    override fun invoke(): ViewModelStoreOwner = `$delegate`.invoke() as ViewModelStoreOwner
}
