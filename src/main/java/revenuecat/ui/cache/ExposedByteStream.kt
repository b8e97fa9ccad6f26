/*
 * Returns the stream's backing buffer itself, not a copy; only the first size() bytes hold written
 * data.
 */
package revenuecat.ui.cache

import java.io.ByteArrayOutputStream

class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray = buf
}
