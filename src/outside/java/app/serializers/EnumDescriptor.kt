/*
 * Describes an enum for kotlinx.serialization with kind ENUM, and each element's descriptor is an
 * object descriptor named after the enum and its entry. Element names come from the inherited
 * plugin-generated descriptor. elements, equals, hashCode and toString all read those names, so
 * they must be filled in before any of these is used.
 */
package app.serializers

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

class EnumDescriptor (
    /**
     * The name of the serial descriptor.
     */
    serialName: String,
    /**
     * Number of elements in the serializable entity.
     */
    elementsCount: Int,
) : PluginGeneratedSerialDescriptor(serialName, null, elementsCount) {

    override val kind: SerialKind get() = SerialKind.ENUM

    /**
     * Built lazily because elementNames is filled in only after construction; each element gets an
     * object descriptor named after it, e.g. "Color.RED".
     */
    private val elements by lazy { Array(elementsCount)  { elementDescriptor(it) } }

    /**
     * An index out of range throws from the array access.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptor  = elements[index]

    /**
     * It is equal to any SerialDescriptor of ENUM kind with the same serial name and cached
     * element names, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SerialDescriptor) return false
        if (other.kind != SerialKind.ENUM) return false
        if (serialName != other.serialName) return false
        if (cachedSerialNames() != other.cachedSerialNames()) return false
        return true
    }

    private fun elementDescriptor(index: Int): SerialDescriptor {
        val elementName = serialName + "." + getElementName(index)
        val elementDescriptor = buildSerialDescriptor(
            serialName = elementName,
            kind = StructureKind.OBJECT
        )
        return elementDescriptor
    }

    /**
     * Folds the element names in order as 31 * h + name hash, starting from 1, and then mixes that
     * result into the serial name's hash the same way.
     */
    override fun hashCode(): Int {
        var result = serialName.hashCode()
        // Content-based hash of the element names
        var elementsHashCode = 1
        for (name in elementNames) {
            elementsHashCode = 31 * elementsHashCode + name.hashCode()
        }
        result = 31 * result + elementsHashCode
        return result
    }

    override fun toString(): String {
        // Gives, for example, "Color(RED, GREEN)".
        return elementNames.joinToString(", ", serialName +"(", ")")
    }

}
