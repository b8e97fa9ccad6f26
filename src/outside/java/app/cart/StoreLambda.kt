package app.cart

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import extras.EmptyExtras
import holder.LazyHolder
import kotlin.jvm.internal.Lambda

// Even indices yield the owner's view-model store, all others its default creation extras.
class StoreLambda(val `$ownerLazy`: LazyHolder<ViewModelStoreOwner>, val `$index`: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * Owners without defaults get empty extras rather than null.
     */
    override fun invoke(): Any? = when (`$index`) {
        // Only the even indices 0 through 14 yield the store; 16 or higher, odd or negative
        // indices take the extras branch.
        0, 2, 4, 6, 8, 10, 12, 14 -> `$ownerLazy`.value.viewModelStore
        else -> (`$ownerLazy`.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: EmptyExtras.INSTANCE
    }
}
