// Stand-in for Google Sign-In (play-services-auth is not served): the sign-in never finds a Google
// account on the device, so every sign-in ends with an ApiException and nobody is signed in.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context, options)

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    /** The sign-in screen's result: no Google account was found. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        Tasks.forException(
            ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED, "No Google account was found on this device."))
        )

    /**
     * Always null here, unlike Google Sign-In, which returns the account last signed in on the
     * device.
     */
    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = null
}

class GoogleSignInClient(private val context: Context, val options: GoogleSignInOptions) {
    /** Opens the sign-in screen; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(context.packageName)

    /**
     * Resolves at once and clears nothing here, unlike Google Sign-In, which forgets the cached
     * account.
     */
    fun signOut(): Task<Void?> = Tasks.forResult(null)
}

class GoogleSignInAccount(val id: String?, val idToken: String?, val email: String?, val displayName: String?)

class GoogleSignInOptions private constructor(
    val serverClientId: String?,
    val isIdTokenRequested: Boolean,
    val isEmailRequested: Boolean,
) {
    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var idToken = options.isIdTokenRequested
        private var email = options.isEmailRequested

        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId; idToken = true }

        fun requestEmail() = apply { email = true }

        fun build() = GoogleSignInOptions(serverClientId, idToken, email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false, false)
    }
}
