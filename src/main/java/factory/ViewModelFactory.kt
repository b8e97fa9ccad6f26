/*
 * Builds view models by reflection and shares one FirestoreDataSource, kept in
 * FirestoreDataSource.instance, across all of them.
 */
package factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.remote.FirestoreDataSource
import billing.BillingSession
import local.CartRepository
import app.sync.FirestoreRepository

/**
 * Creates the app's view models: each takes the one FirestoreDataSource of the app, or nothing.
 */
class ViewModelFactory(private val dataSource: FirestoreDataSource) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only the first public constructor is used. With no parameters it is called bare,
        // otherwise with dataSource alone, so a first constructor needing anything else makes
        // newInstance throw.
        val constructor = modelClass.constructors.first()
        return (if (constructor.parameterTypes.isEmpty()) constructor.newInstance()
        else constructor.newInstance(dataSource)) as T
    }

    companion object {
        @Volatile
        private var factory: ViewModelFactory? = null

        /**
         * Double-checked locking on the volatile field builds the factory once. Only the
         * application context is passed on, so the singleton holds no activity.
         */
        fun getInstance(context: Context): ViewModelFactory = factory ?: synchronized(this) {
            factory ?: ViewModelFactory(
                FirestoreDataSource.instance ?: FirestoreDataSource(
                    FirestoreRepository(), CartRepository(context.applicationContext), BillingSession(context.applicationContext)
                ).also { FirestoreDataSource.instance = it }
            ).also { factory = it }
        }
    }
}
