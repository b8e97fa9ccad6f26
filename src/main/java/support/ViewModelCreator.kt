package support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/** The screens' ViewModelProvider. */
typealias ViewModelCreator = ViewModelProvider

/** ViewModelProvider.get for a Kotlin class. */
fun <T : ViewModel> ViewModelProvider.createViewModel(modelClass: KClass<T>): T = get(modelClass.java)
