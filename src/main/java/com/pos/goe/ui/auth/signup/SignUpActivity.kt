/*
 * Creates an account either from an email and password or from a Google account, each ending in a
 * Firebase Authentication request whose result goes to a SignUpResultListener. onCreate must run
 * first: it binds the layout, gets the view model with AppContainer as factory, and builds the
 * Google client and the FirebaseAuth instance that onClick and onActivityResult use. onClick
 * validates both fields before calling createUserWithEmailAndPassword, or starts the Google
 * sign-in under request code 123, which onActivityResult matches to trade the account's ID token
 * for a Firebase credential. saveBusiness and saveUser write the user to the view model's
 * repository.
 */
package com.pos.goe.ui.auth.signup

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import app.base.BaseActivity
import app.ui.binding.ActivitySignUpBinding as LocalStorageProvider
import app.ui.callbacks.UiCallbackLambda
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient as GoogleSignInHelper
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import app.auth.SignUpResultListener
import com.google.firebase.auth.FirebaseUser as BusinessSelection
import com.google.firebase.auth.GoogleAuthProvider
import di.AppContainer
import app.login.DialogClickListener
import app.auth.SignUpViewModel as DiscountApplier
import app.coroutines.PermissionUtils
import validators.ValidatorFactory

class SignUpActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val NONE = 0
    }

    /**
     * All four are lateinit and assigned in onCreate; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LocalStorageProvider
    lateinit var viewModel : DiscountApplier
    lateinit var googleSignInClient: GoogleSignInHelper
    lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LocalStorageProvider.inflate(layoutInflater)
        setContentView(binding.root)


        supportActionBar?.setTitle(getString(R.string.create_account_title))


        val appContainer = AppContainer.from(this)
        // AppContainer acts as the ViewModelProvider factory, so it decides how the view model and
        // its repository are built; the provider keeps one instance for this activity across
        // configuration changes.
        viewModel = ViewModelProvider(this, appContainer).get(DiscountApplier::class.java)


        // The ID token requested here is what onActivityResult passes to
        // GoogleAuthProvider.getCredential; requestEmail also adds the address to the returned
        // account.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        auth = FirebaseAuth.getInstance()


        // These three views share this activity as listener, and onClick tells them apart by view
        // id.
        binding.configProvider.setOnClickListener(this)
        binding.cacheProvider.setOnClickListener(this)
        binding.contextProvider.setOnClickListener(this)

    }

    /**
     * Builds and shows a one-button alert whose OK button is handled by DialogClickListener(2);
     * onActivityResult uses it to report Google sign-in failures.
     */
    fun showDialog(title: String, msg: String) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(title)
        alertDialog.setMessage(msg)
        alertDialog.setPositiveButton(
            getString(R.string.ok),
            DialogClickListener(2)
        )
        val alert = alertDialog.create()
        alert.show()
    }



    @SuppressLint("VisibleForTests")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.regular -> {
                val email = binding.optionsProvider.text.toString()
                val password = binding.executorProvider.text.toString()
                val message = resources.getString(R.string.auth_failed)
                val validator1 = ValidatorFactory.create(email)
                validator1.validEmail(
                    if (message == null) "Invalid Email Adress!" else message
                )
                // The error callback writes the message onto the email field and is set before
                // check() runs.
                validator1.errorCallback = { binding.optionsProvider.error = it }
                val emailValid = validator1.check()
                // The password rules are chained on one validator, and UiCallbackLambda(binding,
                // 5) receives its errors.
                val validator = ValidatorFactory.create(password)
                validator.nonEmpty(resources.getString(R.string.required, "Password"))
                validator.minimumLength(8, getString(R.string.require_min_length, 8))
                validator.atLeastOneLetter(resources.getString(R.string.require_letter))
                validator.atLeastOneNumber(getString(R.string.required_digit))
                validator.atLeastOneSpecialCharacter(getString(R.string.require_symbol))
                validator.maximumLength(
                    resources.getString(
                        R.string.error_max_length,
                        "Password"
                    )
                )
                validator.errorCallback = UiCallbackLambda(binding,5)
                // On success the helper text under outletContainer is turned off.
                validator.successCallback = { binding.outletContainer.isHelperTextEnabled = false }
                val passwordValid = validator.check()
                // Both check() calls have already run, so each field shows its own errors in one
                // pass even when the other is also wrong.
                if ((emailValid and passwordValid)) {
                    // The progress view is shown and configProvider disabled before the
                    // asynchronous create call; its result goes to SignUpResultListener built with
                    // 1, while the Google path uses 0.
                    binding.writerProvider.visibility = View.VISIBLE
                    binding.configProvider.isEnabled = false
                    auth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(this, SignUpResultListener(this, 1))
                } else {
                    // The -1 duration is Snackbar's LENGTH_SHORT value.
                    Snackbar.make(
                        binding.storeProvider,
                        resources.getString(R.string.error_invalid_input),
                        -1
                    ).show()
                }

            }
            R.id.google -> {
                val intent = googleSignInClient.signInIntent
                // Request code 123 must match the check in onActivityResult, or the Google result
                // is ignored.
                startActivityForResult(intent, 123)

            }
            R.id.back_button -> onBackPressed()
        }
    }

    /**
     * The business id and owner are the signed-in user's uid.
     */
    fun saveBusiness(selection: BusinessSelection) {
        val details = selection

        viewModel.repository.insertBusiness(BusinessModel( id = details.uid,
            ownerUid = details.uid,
            email = details.email))
    }

    /**
     * The user is stored as the Owner of the business saved by saveBusiness.
     */
    fun saveUser(selection: BusinessSelection): UserModel {
        // The returned model is the same one passed to insertUser, with the user's email and uid
        // repeated as owner fields.
        val details = selection
        val user = UserModel(
            displayName = details.displayName, email = details.email,
            phoneNumber = details.phoneNumber, uid = details.uid, role = "Owner",  isOwner = true, ownerEmail = details.email,
            ownerUid = details.uid
        )

        viewModel.repository.insertUser(user)

        return user
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the Google sign-in intent
        if (requestCode == 123) {
            // getResult throws ApiException when the sign-in task failed or was cancelled, which
            // sends control to the catch block.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)

                // Firebase only needs the ID token here, so the access token is passed as null.
                val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)
                auth.signInWithCredential(credential)
                    .addOnCompleteListener(this, SignUpResultListener(this, 0))

            } catch (e: ApiException) {

                val title = resources.getString(R.string.sign_in_fail)
                // With a network the task's own failure message is shown; offline, a fixed
                // not-connected message takes its place.
                val error = if (PermissionUtils.isNetworkAvailable(this)) {
                    task.exception?.message.toString()

                } else getString(R.string.not_connected_to_internet)
                showDialog(title, error)
            }

        }
    }

}
