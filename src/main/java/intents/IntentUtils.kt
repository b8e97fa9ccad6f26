package intents

import android.content.Intent
import android.os.Parcelable

/** Intent extras read the same way on every Android version. */
object IntentUtils {
    /** The Parcelable extra [name] of [intent] when it is a [type], else null. */
    @JvmStatic
    fun <T : Parcelable> getParcelableExtra(intent: Intent, name: String, type: Class<T>): T? =
        intent.getParcelableExtra<Parcelable>(name)?.let { if (type.isInstance(it)) type.cast(it) else null }
}
