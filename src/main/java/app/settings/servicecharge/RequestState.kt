/*
 * An immutable request status built only through the three factories.
 */
package app.settings.servicecharge

/** The state of one Firestore write of the service-charge forms: loading, done, or failed with a message. */
class RequestState private constructor(private val loading: Boolean, private val success: Boolean, private val error: String?) {
    fun isLoading() = loading
    fun isSuccessful() = success
    fun isFailure() = error != null
    fun getErrorBody(): String = error.orEmpty()

    companion object {
        fun loading() = RequestState(true, false, null)
        fun success() = RequestState(false, true, null)
        // A null message becomes empty text, so isFailure stays true and getErrorBody returns an
        // empty string.
        fun failure(message: String?) = RequestState(false, false, message ?: "")
    }
}
