/*
 * Keeps one ReceiptViewBuilder per address-and-type key; the first registration for a key wins,
 * and later ones are ignored until clear empties the map.
 */
package app.receipt2

import app.printer.config.ReceiptViewBuilder

object ServiceRegistry {

    private val registry = HashMap<String, ReceiptViewBuilder>()

    fun register(addressAndType: String, builder: ReceiptViewBuilder) {
        if (lookup(addressAndType) == null) {
            registry[addressAndType] = builder
        }
    }

    fun lookup(addressAndType: String): ReceiptViewBuilder? {
        return registry[addressAndType]
    }

    /** Forgets every builder (ReceiptFormatter.clearCache). */
    fun clear() {
        registry.clear()
    }
}
