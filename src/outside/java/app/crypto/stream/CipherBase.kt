/*
 * Keeps two untyped slots, primary and secondary, whose contents depend on the constructor used.
 * Each helper casts them to the types it needs, so calling it on an instance built for another
 * purpose throws ClassCastException. encrypt and decrypt use the StreamCipher in primary for the
 * data and take a 32-byte MAC key from the one in secondary, with a 16-byte tag after the
 * ciphertext. Other helpers buffer bytes for an OutputStream, cache menu item wrappers, register a
 * broadcast receiver and build a loader from a factory.
 */
package app.crypto.stream

import C1.u_2
import H8.g_2
import P3.i
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.MenuItem
import android.view.View
import h.v_2
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.MessageDigest
import javax.crypto.AEADBadTagException
import l0.X_2
import t1.r
import t1.s_2
import t1.x_2

abstract class CipherBase : s_2<Any?, Any?> {

    companion object{
        /** Returns a ByteArray containing the AAD and ciphertext combined as required for MAC input.  */
        @JvmStatic
        fun buildMacInput(wrappedKey: ByteArray, iv: ByteBuffer): ByteArray {
            // Both lengths round up to multiples of 16: a 20-byte key gives 32 and 5 remaining
            // bytes give 16, so the buffer is 32 + 16 + 16 = 64 bytes, zero-padded between parts.
            val aadLength = if (wrappedKey.size % 16 == 0) wrappedKey.size else wrappedKey.size + 16 - wrappedKey.size % 16
            val remaining: Int = iv.remaining()
            val cipherTextLength = (remaining % 16).let { if (it == 0) remaining else remaining + 16 - it }
            val out = ByteBuffer.allocate(aadLength + cipherTextLength + 16).order(ByteOrder.LITTLE_ENDIAN)
            out.put(wrappedKey)
            out.position(aadLength)
            out.put(iv)
            out.position(aadLength + cipherTextLength)
            // The final 16 bytes hold the two unpadded lengths as little-endian longs, 20 and 5 in
            // that example.
            out.putLong(wrappedKey.size.toLong())
            out.putLong(remaining.toLong())

            return out.array()
        }
    }

    // Shared state; what these hold depends on the constructor that created the instance.
    @JvmField
    var secondary: Any? = null
    @JvmField
    var primary: Any? = null

    constructor() {
        secondary = ByteArray(0)
    }

    constructor(source: Q5.a_2) {
        primary = source
        secondary = i(source)
    }

    constructor(context: Context) {
        primary = context
    }

    constructor(delegate: v_2) {
        secondary = delegate
    }

    constructor(first: Any?, second: Any?) {
        primary = first
        secondary = second
    }

    constructor(@Suppress("UNUSED_PARAMETER") variant: Int)

    abstract fun copy(): CipherBase

    abstract fun copyState(): CipherBase

    abstract fun numericValue(): Int

    @Throws(InvalidKeyException::class)
    abstract fun createCipher(key: ByteArray, initialCounter: Int): StreamCipher

    @Suppress("UNCHECKED_CAST")
    override fun A(factory: x_2): r<Any?, Any?> {
        val dataClass = secondary as Class<Any?>
        val fileLoader = factory.c(File::class.java, dataClass)
        val uriLoader = factory.c(Uri::class.java, dataClass)
        val context = primary as Context
        // File and Uri loaders for the class held in secondary are fetched from the factory and
        // combined with the Context in primary.
        return u1.d_2(context, fileLoader, uriLoader, dataClass) as r<Any?, Any?>
    }

    fun removeSignal() {
        val operation = primary as X_2
        val signal = secondary as N.d_2
        val signals = operation.e
        // b() runs only when this call actually removed the signal and left the set empty; an
        // absent signal changes nothing.
        if (signals.remove(signal) && signals.isEmpty()) {
            operation.b()
        }
    }

    @Throws(GeneralSecurityException::class)
    fun decrypt(body: ByteBuffer, iv: ByteArray, wrappedKey: ByteArray?): ByteArray {
        if (body.remaining() < 16) {
            throw GeneralSecurityException("ciphertext too short")
        }
        val originalPosition: Int = body.position()
        val tag = ByteArray(16)
        // The last 16 bytes are read as the tag, then the limit is pulled in so the MAC and
        // decryption see only the bytes before it.
        body.position(body.limit() - tag.size)
        body.get(tag)
        body.position(originalPosition)
        body.limit(body.limit() - tag.size)

        val efWrappedKey = if (wrappedKey == null) ByteArray(0) else wrappedKey
        try {
            val macKeyBlock = (secondary as StreamCipher).keyStreamBlock(iv, 0)
            val macKey = ByteArray(32)
            macKeyBlock.get(macKey)
            val macInput = buildMacInput(efWrappedKey, body)

            // The tag comparison uses MessageDigest.isEqual. Any GeneralSecurityException in this
            // block, a mismatch included, surfaces as AEADBadTagException before anything is
            // decrypted.
            if (!MessageDigest.isEqual(E2.a_2.F(macKey, macInput), tag)) {
                throw GeneralSecurityException("invalid MAC")
            }
         } catch (e: GeneralSecurityException) {
            throw AEADBadTagException(e.toString())
        }

        // buildMacInput consumed the body, so the position is reset; the reduced limit still keeps
        // the tag out of decryption.
        body.position(originalPosition)
        val cipher = primary as StreamCipher
        val out = ByteBuffer.allocate(body.remaining())
        cipher.process(iv, out, body)
        return out.array()
    }

    @Throws(GeneralSecurityException::class)
    fun encrypt(out: ByteBuffer, iv: ByteArray, body: ByteArray, wrappedKey: ByteArray?) {
        if (out.remaining() < body.size + 16) {
            throw IllegalArgumentException("Given ByteBuffer output is too small")
        }

        val originalPosition: Int = out.position()
        val cipher = primary as StreamCipher

        if (out.remaining() < body.size) {
            throw IllegalArgumentException("Given ByteBuffer output is too small")
        }

        val bufCopy = ByteBuffer.wrap(body)
        cipher.process(iv, out, bufCopy)

        // Compute the MAC over the ciphertext just written.
        out.position(originalPosition)

        // Leave the last 16 bytes for the tag out of the MAC input.
        out.limit(out.limit() - 16)

        val efWrappedKey = wrappedKey ?: ByteArray(0)
        val macKeyBlock = (secondary as StreamCipher).keyStreamBlock(iv, 0)
        val macKey = ByteArray(32)
        macKeyBlock.get(macKey)
        val tag = E2.a_2.F(macKey, buildMacInput(efWrappedKey, out))
        // After the MAC input is read, out's position sits 16 bytes before the restored limit, so
        // the tag fills the final 16 bytes.
        out.limit(out.limit() + 16)
        out.put(tag)
    }

    @Suppress("UNCHECKED_CAST")
    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is L.a_2) {
            // The cache map in secondary is created on first use; items that are not L.a_2 come
            // back unwrapped, and each wrapped item keeps one wrapper.
            if (secondary as u.k_2<Any?, Any?>? == null) {
                secondary = u.k_2<Any?, Any?>()
            }
            var wrapper = (secondary as u.k_2<Any?, Any?>).getOrDefault(item, null) as MenuItem?
            if (wrapper == null) {
                wrapper = n.s_2(primary as Context, item)
                (secondary as u.k_2<Any?, Any?>).put(item, wrapper)
            }
            return wrapper
        }
        return item
    }

    fun hasMatchingViewState(): Boolean {
        val operation = primary as X_2
        val view: View = operation.c.T
        val state = g_2.d(view)
        val finalState = operation.a
        // True when both states are equal or neither is 2: state 0 with final 1 gives true, state
        // 2 with final 0 gives false.
        return state == finalState || state != 2 && finalState != 2
    }

    @Throws(r6.b_2::class)
    fun flush() {
        flushWithDelay(0)
    }

    @Throws(r6.b_2::class)
    fun flushWithDelay(delay: Int) {
        if (isConnected()) {
            try {
                (primary as OutputStream).write(secondary as ByteArray)
                (primary as OutputStream).flush()
                // The buffer is emptied only after a successful write and flush; on an IOException
                // the bytes stay buffered.
                secondary = ByteArray(0)
                // The buffer is already cleared here, so only the given delay is applied.
                val d = delay + Math.floor(((secondary as ByteArray).size / 16f).toDouble()).toInt()
                if (d > 0) {
                    Thread.sleep(d.toLong())
                }
            } catch (e: IOException) {
                e.printStackTrace()
                throw r6.b_2(e.message)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                throw r6.b_2(e.message)
            }
        } else {
            throw r6.b_2("Unable to send data to device.")
        }
    }

    fun appendBytes(bytes: ByteArray) {
        val length = bytes.size
        val current = secondary as ByteArray
        val newLength = length + current.size
        // Each call allocates a new array: 3 buffered bytes plus 2 new give 5, with the new bytes
        // at indexes 3 and 4.
        val newBuffer = ByteArray(newLength)
        System.arraycopy(current, 0, newBuffer, 0, current.size)
        System.arraycopy(bytes, 0, newBuffer, (secondary as ByteArray).size, bytes.size)
        secondary = newBuffer
    }
    abstract fun close()

    @Throws(J5.e_2::class, J5.i::class)
    abstract fun describe():String


    fun registerReceiver() {
        // Removing any earlier receiver first leaves at most one registered; an empty filter
        // leaves none.
        unregisterReceiver()
        val filter = createIntentFilter()
        if (filter.countActions() == 0) {
            return
        }
        if (primary as u_2? == null) primary = u_2(this, 5)
        (secondary as v_2).y.registerReceiver(primary as u_2, filter)
    }

    abstract fun createIntentFilter(): IntentFilter

    fun unregisterReceiver() {
        val receiver = primary as u_2?
        if (receiver != null) {
            try {
                (secondary as v_2).y.unregisterReceiver(receiver)
            } catch (ignored: IllegalArgumentException) {
            }
            primary = null
        }
    }

    fun isConnected(): Boolean {
        return primary as OutputStream? != null
    }
}
