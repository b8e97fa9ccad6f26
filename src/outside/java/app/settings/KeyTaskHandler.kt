/*
 * Builds typed keys, MAC primitives and task continuations, and routes writer calls. Each instance
 * behaves by the kind fixed at construction. Most of the work is in parseKey, which turns a
 * serialized key record into a typed key. It checks the type URL, parses the protobuf payload,
 * accepts only version 0, validates sizes, maps the output prefix ordinal to a variant, and hands
 * parameters, key bytes and the id requirement to a builder. createPrimitive gates MAC primitives
 * behind FIPS checks, then() adapts Play services Task outcomes for token and store calls, and
 * dispatchWrite sends a payload to one writer operation. Apart from kind, the methods share no
 * state.
 */
package app.settings

import activityresult.ActivityResult
import activityresult.ResultCallback
import aead.AeadVariant
import aead.AesEaxParams
import aead.AesGcmParams
import aead.AesGcmSivParams
import aead.KeyBuilder
import aead.LoadProductsCoroutine
import aead.XChaChaPolyKey
import appcheck.AppCheckResult
import lanes.ActivityBinding
import builders.BuilderAppender
import bytes.ByteArrayValue
import cart.CartCoroutineAction
import checks.TokenListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.firestore.FirestoreRegistrar
import com.google.firebase.storage.n_2
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.splash.SplashActivity
import common.ComponentSource
import dashboard.DashboardPayload
import dashboard.DashboardViewModel
import dashboard.DashboardWriter
import failures.TokenFetchException
import fips.FipsCompatibility
import holders.ValueHolder
import keys.TinkKey
import listeners.ValueListener
import mac.CmacKey
import mac.CmacVariantMapper
import mac.HmacProtoMapper
import mac.HmacSecretKey
import mac.MacVariant
import primitives.MacPrimitive
import proto.AesCmacKeyProto
import proto.AesGcmSivKeyProto
import proto.ChaChaKeyProto
import proto.HmacKeyProto
import app.torrevo.KeyValueProto
import proto.StaggeredLayoutParams
import proto.Timestamp
import remote.StatusConverter
import remote.ValueSupplier
import rpc.RpcStatusException
import rpc.RpcStatusRuntimeException
import serialization.CartFragment
import serialization.KeySerialization
import store.StoreErrorCode
import store.StoreException
import tokens.TokenResult
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

// One shared handler; kind selects which of the callbacks below does real work.
class KeyTaskHandler(val kind: Int) : ResultCallback, CartCoroutineAction, DashboardViewModel, ValueListener, Continuation<Any?, Any?>, ValueSupplier, TokenListener, com.google.firebase.storage.m_2 {

    override fun a(o: Any?, state: n_2) {
        BuilderAppender.fail(o)
    }

    override fun onChanged(result: AppCheckResult) {}

    override fun onValue(o: Any?) {
        o as String
    }

    /**
     * Picks the writer operation from kind: 2 writes, 3 appends, 4 inserts and 5 flushes. Every
     * other kind, including 0 or a negative value, closes the writer. The payload is ignored by
     * flush and close.
     */
    override fun dispatchWrite(writer: DashboardWriter, payload: DashboardPayload) {
        when (kind) {
            2 -> writer.write(payload)
            3 -> writer.append(payload)
            4 -> writer.insert(payload)
            5 -> writer.flush()
            else -> writer.close()
        }
    }

    override fun onPermissionResult(o: Any?) {
        when (kind) {
            0 -> o as ActivityResult
            17 -> o as Map<*, *>
            18 -> o as Map<*, *>
            else -> {
                o as ActivityResult
                DashboardActivity.launchState
            }
        }
    }

    /**
     * Returns a new MAC primitive once a FIPS check passes. Kind 19 casts the key to a CMAC key
     * and any other kind casts it to an HMAC key, so a key of the wrong type fails with
     * ClassCastException before any check runs. The primitive is built before the check, so a
     * failed check throws it away and only the GeneralSecurityException reaches the caller.
     */
    @Throws(GeneralSecurityException::class)
    fun createPrimitive(key: TinkKey): Any {
        when (kind) {
            19 -> {
                key as CmacKey
                val primitive = MacPrimitive()
                // CMAC calls isCompatible(1) while HMAC calls isBoringCryptoCompatible(2). The two
                // gates are separate calls, so changing one leaves the other as it is.
                if (!FipsCompatibility.isCompatible(1)) {
                    throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
                }
                return primitive
            }
            else -> {
                key as HmacSecretKey
                val primitive = MacPrimitive()
                if (!FipsCompatibility.isBoringCryptoCompatible(2)) {
                    throw GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.")
                }
                return primitive
            }
        }
    }

    /**
     * Picks one key format from kind: 8 AES-EAX, 9 AES-GCM, 10 AES-GCM-SIV, 11 ChaCha20-Poly1305,
     * 12 XChaCha20-Poly1305, 20 AES-CMAC, and any other kind HMAC. Every branch keeps the same
     * order: type URL check, protobuf parse, version check, size checks, prefix mapping, then
     * build.
     */
    @Throws(GeneralSecurityException::class)
    fun parseKey(serialization: CartFragment): TinkKey {
        when (kind) {
            8 -> {
                val serialized = serialization as KeySerialization
                // The type URL check sits outside the try, so a mismatch reaches the caller as
                // IllegalArgumentException, not as GeneralSecurityException.
                if (serialized.typeUrl != "type.googleapis.com/google.crypto.tink.AesEaxKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
                }
                try {
                    // If the payload bytes fail to parse, the catch below replaces the error with
                    // a GeneralSecurityException that has only a fixed message and no cause
                    // attached.
                    val torreVo = Timestamp.parseFrom(serialized.value, ExtensionRegistryLite.a())
                    if (torreVo.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant = AeadVariant.EAX_NO_PREFIX
                    val keySizeBytes = torreVo.keyValue.size()
                    // AES accepts 16, 24 or 32 bytes here. For example, a 20-byte key value throws
                    // InvalidAlgorithmParameterException, which is a GeneralSecurityException and
                    // passes through the catch unchanged.
                    if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySizeBytes,
                            ),
                        )
                    }
                    val ivSizeBytes = torreVo.params.ivSize
                    // EAX is the only branch that reads an IV size from the payload. The values 12
                    // and 16 pass, and anything else throws.
                    if (ivSizeBytes != 12 && ivSizeBytes != 16) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                                ivSizeBytes,
                            ),
                        )
                    }
                    val prefixType = serialized.outputPrefixType
                    // Maps by enum ordinal, not by proto number. Ordinal 1 picks the Tink variant,
                    // 2 and 4 both pick the crunchy variant, and 3 keeps the no-prefix default.
                    // Ordinal 0 or any higher value throws, and the message carries the proto
                    // number.
                    when (prefixType.ordinal) {
                        1 -> variant = AeadVariant.EAX_TINK
                        2 -> variant = AeadVariant.EAX_CRUNCHY
                        3 -> {}
                        4 -> variant = AeadVariant.EAX_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.number)
                    }
                    // The tag size is always 16 bytes here, whatever the payload holds.
                    val params = AesEaxParams(keySizeBytes, ivSizeBytes, 16, variant)
                    val builder = KeyBuilder('\u0000', 0)
                    // Value and idRequirement are cleared before parameters is set, and both are
                    // filled in again after it. Every builder branch below follows this order.
                    builder.value = null
                    builder.idRequirement = null
                    builder.parameters = params
                    val keyBytes = ByteArrayValue.copyOf(torreVo.keyValue.z())
                    builder.value = ValueHolder(keyBytes, 26)
                    // The id requirement comes from the serialization record, not from the
                    // protobuf payload.
                    builder.idRequirement = serialized.idRequirement
                    return builder.buildAesEaxKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesEaxcKey failed")
                }
            }
            9 -> {
                val serialized = serialization as KeySerialization
                if (serialized.typeUrl != "type.googleapis.com/google.crypto.tink.AesGcmKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
                }
                try {
                    val torreVo = KeyValueProto.parseFrom(serialized.value, ExtensionRegistryLite.a())
                    if (torreVo.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant = AeadVariant.GCM_NO_PREFIX
                    val keySizeBytes = torreVo.keyValue.size()
                    if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySizeBytes,
                            ),
                        )
                    }
                    val prefixType = serialized.outputPrefixType
                    when (prefixType.ordinal) {
                        1 -> variant = AeadVariant.GCM_TINK
                        2 -> variant = AeadVariant.GCM_CRUNCHY
                        3 -> {}
                        4 -> variant = AeadVariant.GCM_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.number)
                    }
                    // GCM reads no IV size from the payload. These parameters fix the IV at 12
                    // bytes and the tag at 16 bytes.
                    val params = AesGcmParams(keySizeBytes, 12, 16, variant)
                    val builder = KeyBuilder('\u0000', 1)
                    builder.value = null
                    builder.idRequirement = null
                    builder.parameters = params
                    val keyBytes = ByteArrayValue.copyOf(torreVo.keyValue.z())
                    builder.value = ValueHolder(keyBytes, 26)
                    builder.idRequirement = serialized.idRequirement
                    return builder.buildAesGcmKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                }
            }
            10 -> {
                val serialized = serialization as KeySerialization
                if (serialized.typeUrl != "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
                }
                try {
                    val torreVo = AesGcmSivKeyProto.parseFrom(serialized.value, ExtensionRegistryLite.a())
                    if (torreVo.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant = AeadVariant.GCM_SIV_NO_PREFIX
                    val keySizeBytes = torreVo.keyValue.size()
                    // GCM-SIV accepts fewer key sizes than the other AES branches. For example, a
                    // 24-byte key, which EAX and GCM accept, throws here.
                    if (keySizeBytes != 16 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                keySizeBytes,
                            ),
                        )
                    }
                    val prefixType = serialized.outputPrefixType
                    when (prefixType.ordinal) {
                        1 -> variant = AeadVariant.GCM_SIV_TINK
                        2 -> variant = AeadVariant.GCM_SIV_CRUNCHY
                        3 -> {}
                        4 -> variant = AeadVariant.GCM_SIV_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.number)
                    }
                    // GCM-SIV parameters hold only the key size and the variant.
                    val params = AesGcmSivParams(keySizeBytes, variant)
                    val builder = KeyBuilder('\u0000', 2)
                    builder.value = null
                    builder.idRequirement = null
                    builder.parameters = params
                    val keyBytes = ByteArrayValue.copyOf(torreVo.keyValue.z())
                    builder.value = ValueHolder(keyBytes, 26)
                    builder.idRequirement = serialized.idRequirement
                    return builder.buildAesGcmSivKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmSivKey failed")
                }
            }
            11 -> {
                val serialized = serialization as KeySerialization
                if (serialized.typeUrl != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val torreVo = ChaChaKeyProto.parseFrom(serialized.value, ExtensionRegistryLite.a())
                    if (torreVo.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val prefixType = serialized.outputPrefixType
                    // ChaCha and XChaCha set the variant in a single expression, so there is no
                    // default to fall back on. Ordinal 3 names the no-prefix variant explicitly.
                    val variant = when (prefixType.ordinal) {
                        1 -> AeadVariant.CHACHA_TINK
                        2 -> AeadVariant.CHACHA_CRUNCHY
                        3 -> AeadVariant.CHACHA_NO_PREFIX
                        4 -> AeadVariant.CHACHA_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.number)
                    }
                    val keyBytes = ByteArrayValue.copyOf(torreVo.keyValue.z())
                    // The key comes from a factory that takes the variant, the key bytes and the
                    // id requirement directly, with no parameters object.
                    return LoadProductsCoroutine.create(variant, ValueHolder(keyBytes, 26), serialized.idRequirement)
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
                }
            }
            12 -> {
                val serialized = serialization as KeySerialization
                if (serialized.typeUrl != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val torreVo = StaggeredLayoutParams.parseFrom(serialized.value, ExtensionRegistryLite.a())
                    if (torreVo.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val prefixType = serialized.outputPrefixType
                    val variant = when (prefixType.ordinal) {
                        1 -> AeadVariant.XCHACHA_TINK
                        2 -> AeadVariant.XCHACHA_CRUNCHY
                        3 -> AeadVariant.XCHACHA_NO_PREFIX
                        4 -> AeadVariant.XCHACHA_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.number)
                    }
                    val keyBytes = ByteArrayValue.copyOf(torreVo.keyValue.z())
                    return XChaChaPolyKey.create(variant, ValueHolder(keyBytes, 26), serialized.idRequirement)
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
            20 -> {
                val serialized = serialization as KeySerialization
                if (serialized.typeUrl != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
                }
                try {
                    val torreVo = AesCmacKeyProto.parseFrom(serialized.value, ExtensionRegistryLite.a())
                    if (torreVo.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // CMAC builds its parameters in a first builder. Key size and tag size come
                    // from the payload. The variant starts at the CMAC default and is then
                    // replaced by the one mapped from the output prefix type.
                    val paramsBuilder = KeyBuilder('\u0000', 16)
                    paramsBuilder.idRequirement = null
                    paramsBuilder.parameters = null
                    paramsBuilder.value = MacVariant.CMAC_DEFAULT
                    paramsBuilder.setKeySizeBytes(torreVo.keyValue.size())
                    paramsBuilder.setTagSizeBytes(torreVo.params.tagSize)
                    paramsBuilder.value = CmacVariantMapper.toVariant(serialized.outputPrefixType)
                    // Any IllegalArgumentException thrown inside this try, whether by the setters,
                    // the mapper or the build, is turned into GeneralSecurityException by the
                    // second catch. The type URL check above stays outside that catch.
                    val params = paramsBuilder.buildAesCmacParameters()
                    val builder = KeyBuilder('\u0000', 15)
                    builder.value = null
                    builder.idRequirement = null
                    builder.parameters = params
                    val keyBytes = ByteArrayValue.copyOf(torreVo.keyValue.z())
                    builder.value = ValueHolder(keyBytes, 26)
                    builder.idRequirement = serialized.idRequirement
                    return builder.buildAesCmacKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                }
            }
            else -> {
                val serialized = serialization as KeySerialization
                if (serialized.typeUrl != "type.googleapis.com/google.crypto.tink.HmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                }
                try {
                    val torreVo = HmacKeyProto.parseFrom(serialized.value, ExtensionRegistryLite.a())
                    if (torreVo.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // Besides key size, tag size and variant, HMAC parameters also need a hash
                    // type, mapped from the hash field of the payload.
                    val paramsBuilder = ActivityBinding()
                    paramsBuilder.keySize = null
                    paramsBuilder.tagSize = null
                    paramsBuilder.hashType = null
                    paramsBuilder.variant = MacVariant.HMAC_DEFAULT
                    paramsBuilder.keySize = torreVo.keyValue.size()
                    paramsBuilder.tagSize = torreVo.params.tagSize
                    paramsBuilder.hashType = HmacProtoMapper.toHashType(torreVo.params.hash)
                    paramsBuilder.variant = HmacProtoMapper.toVariant(serialized.outputPrefixType)
                    val params = paramsBuilder.build()
                    val builder = KeyBuilder('\u0000', 17)
                    builder.value = null
                    builder.idRequirement = null
                    builder.parameters = params
                    val keyBytes = ByteArrayValue.copyOf(torreVo.keyValue.z())
                    builder.value = ValueHolder(keyBytes, 26)
                    builder.idRequirement = serialized.idRequirement
                    return builder.buildHmacKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                }
            }
        }
    }

    /**
     * Throws IllegalStateException for every kind.
     */
    override fun get(): Any? {
        throw IllegalStateException()
    }

    /**
     * Hands component lookup to the Firestore registrar for every kind.
     */
    override fun getComponents(container: ComponentSource): Any? {
        return FirestoreRegistrar.a(container)
    }

    /**
     * Kind 7 reports false and every other kind reports true.
     */
    fun isAvailable(): Boolean {
        when (kind) {
            7 -> return false
            else -> {
                SplashActivity.launchState
                return true
            }
        }
    }

    /**
     * Used as a Play services continuation. The value it returns, or the exception it throws,
     * becomes the outcome of the chained task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Kind 14 returns a Task rather than a plain value. On success that task carries the
            // App Check token; on failure it fails with the same exception.
            14 -> return if (task.isSuccessful) {
                Tasks.forResult((task.result as AppCheckResult).token)
            } else {
                Tasks.forException<Any?>(task.exception!!)
            }
            24 -> {
                if (task.isSuccessful) {
                    // Kind 24 passes a successful result through as Void?.
                    return task.result as Void?
                }
                var exception = task.exception
                // Map RPC status failures to the store's own exception type
                if (exception is RpcStatusException) {
                    exception = StatusConverter.toException(exception.status)
                } else if (exception is RpcStatusRuntimeException) {
                    exception = StatusConverter.toException(exception.status)
                }
                // Exceptions that are already of the store type are rethrown as they are,
                // including RPC statuses that convert into one. Anything else is wrapped with code
                // UNKNOWN and keeps its message and cause.
                if (exception is StoreException) {
                    throw exception
                }
                throw StoreException(exception!!.message, StoreErrorCode.UNKNOWN, exception)
            }
            else -> {
                // For the default kind, a failure caused by TokenFetchException gives a null token
                // instead of an error, and any other failure is rethrown. On success it returns
                // the token from the TokenResult.
                val token: String?
                if (!task.isSuccessful) {
                    val exception = task.exception
                    if (exception !is TokenFetchException) {
                        throw exception!!
                    }
                    token = null
                } else {
                    token = (task.result as TokenResult).token
                }
                return token
            }
        }
    }
}
