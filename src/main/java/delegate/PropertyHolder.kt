/*
 * Stores one non-null value for each delegated property and returns it on every read; setting it
 * again replaces the value.
 */
package delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property set once the screen knows its value (the printer forms' paper width, dpi and
 * characters per line, taken from the printer they edit): reading it before it is set throws.
 */
class PropertyHolder<T : Any> : ReadWriteProperty<Any?, T> {

    private var value: T? = null

    /**
     * Reading an unset property named dpi throws IllegalStateException with "Property dpi should
     * be initialized before get."
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
