/*
 * A ViewModelProvider.Factory singleton that passes every create call on to the shared
 * ViewModelFactory; getInstance and from both reinstall that factory on the one instance before
 * returning it.
 */
package di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import factory.ViewModelFactory

/**
 * The app's one container: screens hand it to ViewModelProvider as the factory of their view
 * models.
 */
class AppContainer private constructor() : ViewModelProvider.Factory {

    private lateinit var factory: ViewModelFactory

    fun viewModelFactory(context: Context): ViewModelFactory = ViewModelFactory.getInstance(context)

    /**
     * Calling create on instance before any getInstance or from call throws, because factory is
     * still unset.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(modelClass)

    companion object {
        val instance = AppContainer()

        fun getInstance(context: Context): AppContainer =
            instance.apply { factory = viewModelFactory(context) }

        fun from(context: Context): AppContainer = getInstance(context)
    }
}
