package com.pos.goe.ui.auth.signup

import accounts.BusinessDetails
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.View
import app.base.BaseActivity
import app.ui.binding.LocalStorageProvider
import app.ui.callbacks.UiCallbackLambda
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.internal.H_2
import com.google.android.gms.common.internal.K_2
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import app.sync.EmailSignInListener
import config.SignInConfig
import credentials.BusinessSelection
import credentials.EmailAuthRequest
import credentials.LazyInit
import deferred.DrawerLazyInit
import di.AppContainer
import app.login.DialogClickListener
import googleauth.GoogleSignInHelper
import mappers.ErrorMapper
import n5.c_2
import signupflow.ClickListenerAdapter
import signupflow.DiscountApplier
import app.coroutines.PermissionUtils
import validation.ValidationMessage
import validators.ValidatorFactory
import w3.h_2

class SignUpActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val NONE = 0
    }

    lateinit var binding: LocalStorageProvider
    lateinit var viewModel : DiscountApplier
    lateinit var googleSignInClient: GoogleSignInHelper
    lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LocalStorageProvider.inflate(layoutInflater)
        setContentView(binding.root)


        y()?.c0(getString(R.string.create_account_title))


        val appContainer = AppContainer.from(this)
        // The view model comes from the app container, so its repository is the one used by
        // saveBusiness and saveUser.
        viewModel = c_2(this, appContainer).n(DiscountApplier::class)


        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.y)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignInHelper(this, SignInConfig.api, gso, ErrorMapper(28))
        auth = FirebaseAuth.getInstance()


        binding.configProvider.setOnClickListener(this)
        binding.cacheProvider.setOnClickListener(this)
        binding.contextProvider.setOnClickListener(this)

    }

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
                validator1.f.add(
                    if (message == null) ValidationMessage(
                        "Invalid Email Adress!",
                        4
                    ) else ValidationMessage(message, 4)
                )
                val emailValid = validator1.e()
                val validator = ValidatorFactory.create(password)
                validator.i(resources.getString(R.string.required, "Password"))
                H_2.h(validator, 8)
                validator.b(resources.getString(R.string.require_letter))
                validator.a(getString(R.string.required_digit))
                validator.d(getString(R.string.require_symbol))
                validator.j(
                    resources.getString(
                        R.string.error_max_length,
                        "Password"
                    )
                )
                // These callbacks are set before validation runs so that checking the password can
                // update the bound views.
                validator.d = UiCallbackLambda(binding,5)
                validator.e = DrawerLazyInit(binding,3)
                val passwordValid = validator.e()
                // Non-short-circuit and, so both validators always run and both fields can show
                // their messages.
                if ((emailValid and passwordValid)) {
                    binding.writerProvider.visibility = View.VISIBLE
                    // The button is disabled while the request is pending, so repeated taps do not
                    // start extra sign-in calls.
                    binding.configProvider.isEnabled = false
                   K_2.e(email)
                   K_2.e(password)
                    EmailAuthRequest(auth,email,password,0)
                        .signIn(auth,auth.i_2,auth.m)
                        .addOnCompleteListener(this, EmailSignInListener(2,this,email))
                } else {
                    h_2.h(
                        binding.storeProvider,
                        resources.getString(R.string.error_invalid_input),
                        -1
                    ).i()
                }

            }
            R.id.google -> {
                val intent = googleSignInClient.signInIntent()
                // Request code 123 must match the check in onActivityResult, or the result is
                // ignored.
                startActivityForResult(intent, 123)

            }
            R.id.back_button -> onBackPressed()
        }
    }

    /**
     * The cast throws ClassCastException if the selection is not BusinessDetails.
     */
    fun saveBusiness(selection: BusinessSelection) {
        val details = selection as BusinessDetails

        // The business id is taken from the profile name, so two profiles with the same name map
        // to the same business id.
        viewModel.repository.insertBusiness(BusinessModel( businessId = details.profile.name,
            businessName = details.profile.name,
            businessEmail = details.profile.email))
    }

    /**
     * The user is stored as an authenticated Owner whose business id is the profile email, so this
     * record does not link to the business saved by saveBusiness, which uses the name.
     */
    fun saveUser(selection: BusinessSelection): UserModel {
        val details = selection as BusinessDetails
        val user = UserModel(
            userName = details.profile.name, userEmail = details.profile.email,
            userPhoneNumber = details.profile.phone, userId = details.profile.uid, role = "Owner",  isAuthenticated = true, businessId = details.profile.email,
            authId = details.profile.name
        )

        viewModel.repository.insertUser(user)

        return user
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the Google sign-in intent
        if (requestCode == 123) {
            // A null data intent still produces a task, and getResult then throws ApiException,
            // handled below.
            val task = a_2.u(data)
            try {
                val account = task.getResult(ApiException::class.java)

                // The double bang throws NullPointerException, not ApiException, if the account
                // has no value there; the catch below does not handle it.
                val credential = LazyInit(account.c!!, null)
                auth.d(credential)
                    .addOnCompleteListener(this, ClickListenerAdapter(this,0))

            } catch (e: ApiException) {

                val title = resources.getString(R.string.sign_in_fail)
                // When offline, a fixed connection message replaces the task's error text.
                val error = if (PermissionUtils.isOnline(this)) {
                    task.exception?.message.toString()

                } else getString(R.string.not_connected_to_internet)
                showDialog(title, error)
            }

        }
    }

}
