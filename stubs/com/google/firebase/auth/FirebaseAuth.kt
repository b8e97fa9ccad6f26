// Stand-in for Firebase Authentication (firebase-auth is not served): e-mail/password accounts
// kept in memory for the life of the process, with the errors the real service gives for a wrong
// password, an unknown e-mail, an e-mail already in use and a weak password. Nothing is sent:
// a password-reset request only checks that the account exists.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {
    private class Account(val uid: String, var email: String, var password: String, var displayName: String?)

    private val accounts = LinkedHashMap<String, Account>()

    var currentUser: FirebaseUser? = null
        private set

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    private fun key(email: String) = email.trim().lowercase()

    private fun validEmail(email: String) = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email.trim())

    private fun signedIn(account: Account): Task<AuthResult> {
        val user = FirebaseUser(this, account.uid, account.email, account.displayName)
        currentUser = user
        for (l in listeners) l.onAuthStateChanged(this)
        // The task comes back already complete, and the listeners have already run on the caller's
        // thread inside the lock; Firebase completes its tasks later and calls auth-state
        // listeners on the main thread.
        return Tasks.forResult(AuthResult(user))
    }

    /** The app's sign-up; [uid] is given only where the service makes the account (a staff member's, under its staff record's id). */
    fun createUserWithEmailAndPassword(email: String, password: String, uid: String = UUID.randomUUID().toString().replace("-", "").take(28)): Task<AuthResult> = synchronized(this) {
        when {
            !validEmail(email) -> Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
            password.length < 6 -> Tasks.forException(FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]", "Password should be at least 6 characters"))
            accounts.containsKey(key(email)) -> Tasks.forException(FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
            else -> {
                val account = Account(uid, email.trim(), password, null)
                accounts[key(email)] = account
                signedIn(account)
            }
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val account = accounts[key(email)]
        when {
            !validEmail(email) -> Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
            account == null -> Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."))
            account.password != password -> Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
            else -> signedIn(account)
        }
    }

    /** E-mail credentials sign in as signInWithEmailAndPassword; other providers have no accounts here. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        if (credential is EmailAuthCredential) signInWithEmailAndPassword(credential.email, credential.password)
        else Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."))

    fun sendPasswordResetEmail(email: String): Task<Void> = synchronized(this) {
        when {
            !validEmail(email) -> Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
            accounts[key(email)] == null -> Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."))
            else -> Tasks.forResult(null)
        }
    }

    fun signOut() {
        currentUser = null
        for (l in listeners) l.onAuthStateChanged(this)
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    internal fun reauthenticate(user: FirebaseUser, credential: AuthCredential): Task<Void> = synchronized(this) {
        val account = accounts.values.firstOrNull { it.uid == user.uid }
        when {
            account == null -> Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."))
            credential !is EmailAuthCredential || key(credential.email) != key(account.email) ->
                Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user."))
            credential.password != account.password ->
                Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
            else -> Tasks.forResult(null)
        }
    }

    internal fun update(user: FirebaseUser, displayName: String?, password: String?): Task<Void> = synchronized(this) {
        val account = accounts.values.firstOrNull { it.uid == user.uid }
            ?: return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."))
        if (password != null && password.length < 6) {
            return Tasks.forException(FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]", "Password should be at least 6 characters"))
        }
        // A null display name leaves the name as it was here, whereas Firebase treats
        // setDisplayName(null) as removing it.
        if (displayName != null) { account.displayName = displayName; user.displayName = displayName }
        if (password != null) account.password = password
        Tasks.forResult(null)
    }

    /** Told when a user signs in or out. */
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared

        /**
         * The app is ignored and every FirebaseApp gets the one shared instance, whereas Firebase
         * keeps one instance per app.
         */
        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth = shared
    }
}

/** The signed-in account. */
class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    val email: String?,
    displayName: String?
) {
    var displayName: String? = displayName
        internal set

    /**
     * This and phoneNumber are always null here, whereas Firebase returns the photo URL and phone
     * number stored on the account.
     */
    val photoUrl: Uri? get() = null

    val phoneNumber: String? get() = null

    val providerId: String get() = "firebase"

    /** The stand-in sends no mail, so an account's address counts as verified once it exists. */
    val isEmailVerified: Boolean get() = true

    fun reauthenticate(credential: AuthCredential): Task<Void> = auth.reauthenticate(this, credential)

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> = auth.update(this, request.displayName, null)

    /**
     * There is no recent-sign-in check here; Firebase refuses the change with
     * FirebaseAuthRecentLoginRequiredException when the last sign-in is too old.
     */
    fun updatePassword(password: String): Task<Void> = auth.update(this, null, password)
}

/** The result of a sign-in or sign-up. */
class AuthResult internal constructor(val user: FirebaseUser?)

/** What a user proves who they are with. */
abstract class AuthCredential internal constructor() {
    abstract val provider: String
}

internal class EmailAuthCredential(val email: String, val password: String) : AuthCredential() {
    override val provider: String get() = EmailAuthProvider.PROVIDER_ID
}

/** Builds e-mail/password credentials. */
object EmailAuthProvider {
    const val PROVIDER_ID = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

internal class GoogleAuthCredential(val idToken: String?, val accessToken: String?) : AuthCredential() {
    override val provider: String get() = GoogleAuthProvider.PROVIDER_ID
}

/** Builds Google credentials; the in-memory accounts hold none, so signing in with one fails. */
object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken, accessToken)
}

/** Changes to the user's profile. */
class UserProfileChangeRequest private constructor(val displayName: String?) {
    class Builder {
        private var displayName: String? = null
        fun setDisplayName(name: String?): Builder = apply { displayName = name }
        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName)
    }
}

/** A failed authentication call; errorCode is the service's code, such as ERROR_WRONG_PASSWORD. */
open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

/** A malformed e-mail or a wrong password. */
open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** A password the service refuses (shorter than six characters). */
class FirebaseAuthWeakPasswordException(errorCode: String, message: String, val reason: String?) :
    FirebaseAuthInvalidCredentialsException(errorCode, message)

/** No account for the e-mail, or a disabled one. */
class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** The e-mail already belongs to an account. */
class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
