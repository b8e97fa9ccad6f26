/*
 * Supplies, by index, one of the host activity's view-model store, default creation extras or
 * default provider factory, or else the fragment itself, as a no-argument producer. Indices come
 * in triples of store, extras and factory (0-2, 7-9, 10-12 and 14-28), while 3-6 and 13 return the
 * fragment. For example, index 8 yields the extras.
 */
package app.cart

import androidx.fragment.app.Fragment

/**
 * Every activity lookup calls requireActivity, which throws IllegalStateException if the fragment
 * is not attached when invoke runs.
 */
class ViewModelFactoryLambda(private val index: Int, private val target: Fragment) : Function0<Any> {
    override fun invoke(): Any {
        return when(index) {
            0 -> target.requireActivity().viewModelStore
            1 -> target.requireActivity().defaultViewModelCreationExtras
            2 -> target.requireActivity().defaultViewModelProviderFactory
            // The declared return type is Any, so callers must cast. For indices 3 to 6 the value
            // is the fragment itself.
            3 -> target
            4 -> target
            5 -> target
            6 -> target
            7 -> target.requireActivity().viewModelStore
            8 -> target.requireActivity().defaultViewModelCreationExtras
            9 -> target.requireActivity().defaultViewModelProviderFactory
            10 -> target.requireActivity().viewModelStore
            11 -> target.requireActivity().defaultViewModelCreationExtras
            12 -> target.requireActivity().defaultViewModelProviderFactory
            13 -> target
            14 -> target.requireActivity().viewModelStore
            15 -> target.requireActivity().defaultViewModelCreationExtras
            16 -> target.requireActivity().defaultViewModelProviderFactory
            17 -> target.requireActivity().viewModelStore
            18 -> target.requireActivity().defaultViewModelCreationExtras
            19 -> target.requireActivity().defaultViewModelProviderFactory
            20 -> target.requireActivity().viewModelStore
            21 -> target.requireActivity().defaultViewModelCreationExtras
            22 -> target.requireActivity().defaultViewModelProviderFactory
            23 -> target.requireActivity().viewModelStore
            24 -> target.requireActivity().defaultViewModelCreationExtras
            25 -> target.requireActivity().defaultViewModelProviderFactory
            26 -> target.requireActivity().viewModelStore
            27 -> target.requireActivity().defaultViewModelCreationExtras
            28 -> target.requireActivity().defaultViewModelProviderFactory
            else -> target.requireActivity().viewModelStore
        }
    }

}
