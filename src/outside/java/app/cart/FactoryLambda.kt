package app.cart

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import holder.LazyHolder
import kotlin.jvm.internal.Lambda
import ui.BaseFragment

// Resolves the view-model factory: the owner's default factory if it has one, else the fragment's.
class FactoryLambda(
    val `$component`: BaseFragment, 
    val `$ownerLazy`: LazyHolder<ViewModelStoreOwner>,
    val `$index`: Int
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the value here resolves the owner only when the factory is first requested.
        val owner = `$ownerLazy`.value
        // Owners without a default factory fall back to the fragment's factory, so a factory is
        // returned even when the owner offers none.
        val factoryProvider = owner as? HasDefaultViewModelProviderFactory
        
        // This logic is for 'defaultViewModelProviderFactory' resolution.
        return factoryProvider?.defaultViewModelProviderFactory ?: `$component`.defaultViewModelProviderFactory
    }
}
