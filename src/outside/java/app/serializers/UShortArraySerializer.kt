/*
 * Serializes a UShortArray with kotlinx.serialization. Each element is written as an inline Short
 * and read back into a UShortArrayBuilder, so the encoded form is a list of signed shorts.
 */
package app.serializers

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer

internal object UShortArraySerializer :
    PrimitiveArraySerializer<UShort, UShortArray, UShortArrayBuilder>(UShort.serializer()) {
    override fun UShortArray.collectionSize(): Int = size

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: UShortArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeShort().toUShort())
    }

    override fun UShortArray.toBuilder(): UShortArrayBuilder = UShortArrayBuilder(this)

    override fun empty(): UShortArray = ushortArrayOf()

    override fun writeContent(encoder: CompositeEncoder, content: UShortArray, size: Int) {
        // Values above 32767 are written as negative shorts, so 65535 becomes -1, and toUShort on
        // reading restores 65535.
        repeat(size) { index -> encoder.encodeInlineElement(descriptor, index).encodeShort(content[index].toShort()) }
    }
}
