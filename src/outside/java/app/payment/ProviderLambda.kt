/*
 * Chooses a provider call by the index modulo three: 0 gives the store, 1 the factory and 2 the
 * extras. Indexes outside 0 to 11 also get the store.
 */
package app.payment

import activity.BackPressActivity
import kotlin.jvm.functions.Function0

internal class ProviderLambda(
    private val provider: BackPressActivity,
    private val index: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (index) {
        0, 3, 6, 9 -> provider.provideStore()
        1, 4, 7, 10 -> provider.provideFactory()
        2, 5, 8, 11 -> provider.provideExtras()
        else -> provider.provideStore()
    }
}
