/*
 * Runs the landing screen. It shows five slogans in a horizontally swiped pager with a page
 * indicator, a flag for the stored locale, a language popup menu, and sign-in and sign-up buttons.
 * Sign-up is launched for a result with request code 100. onActivityResult then shows a dialog
 * only for code 100 with result code 113. applyLocale saves and applies a locale, then starts the
 * activity again from its own intent.
 */
package com.pos.goe.ui.auth.landing

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.ui.dashboard.LanguageMenuListener
import app.ui.dashboard.MixedListAdapter
import app.ui.dashboard.RepositoryViewModel
import app.receipt2.SupportedLocales
import com.airbnb.lottie.LottieAnimationView
import com.pos.goe.R
import com.pos.goe.data.model.support.Slogan
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.auth.signup.SignUpActivity
import localization.LocaleHelper
import di.AppContainer
import app.ui.binding.ActivityLandingBinding as ActivityBinding

class LandingActivity:BaseActivity(), View.OnClickListener {
    companion object {
        const val NONE = 0
    }

    lateinit var binding: ActivityBinding
    /**
     * Saves the locale under "preferred_locale" so that fetchPreferredLocale in onCreate picks the
     * matching flag. It then sets the locale on the application context.
     */
    fun applyLocale(locale: String) {
        appPreferences().sharedPreferences.edit().putString("preferred_locale", locale).apply()

        SupportedLocales.supportedLocales
        val context: Context = applicationContext
        LocaleHelper.setLocale(context, locale)

        // Relaunches this screen with the intent that started it. Passing 0, 0 on the next line
        // removes the transition animation, so the language switch looks instant. This method does
        // not finish the current instance.
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request or result code is ignored.
        if (requestCode == 100 && resultCode == 113) {
            // This is null only when data is null. A missing "sign up" extra yields false, so any
            // non-null data shows the dialog, and a missing flag is treated as failure.
            val isSuccess = data?.getBooleanExtra(
                "sign up",
                false
            )
            val message = data?.getStringExtra("sign up message")
            val description = data?.getStringExtra("sign up message description")

            if (isSuccess != null) {
                val successDialog = Dialog(this)
                successDialog.setContentView(R.layout.sign_up_success)
                successDialog.window?.setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
                // These casts throw if R.layout.sign_up_success lacks any of these IDs.
                val tv_message = successDialog.findViewById<View>(R.id.tv_message) as TextView
                val tv_description = successDialog.findViewById<View>(R.id.tv_description) as TextView
                val btn_continue = successDialog.findViewById<View>(R.id.btn_continue) as Button

                tv_message.setText(message)
                tv_description.setText(description)

                btn_continue.setOnClickListener {
                    successDialog.dismiss()
                }

                val animationView = successDialog.findViewById<View>(R.id.loading_animation_view) as LottieAnimationView
                // isSuccess is known non-null here: false plays failed.json and true plays
                // email_confirmation.json.
                animationView.setAnimation(
                    when (isSuccess) {
                        false -> ("failed.json")
                        else -> ("email_confirmation.json")
                    }
                )

                successDialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before setContentView, because the later handlers read its
        // views.
        binding =
            ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        val appContainer: AppContainer = AppContainer.getInstance(this)

        // The ViewModel is scoped to this activity and built through AppContainer acting as the
        // factory.
        val viewModel: RepositoryViewModel = ViewModelProvider(
            this,
            appContainer
        )[RepositoryViewModel::class.java]
        viewModel.repository

        val slogans = listOf(
            Slogan(
                titleResourceId = R.string.first_slogan_text_one,
                descResourceId = R.string.first_slogan_text_two,
                imageResourceId = R.drawable.slogan_one_pic
            ),
            Slogan(
                titleResourceId = R.string.second_slogan_text_one,
                descResourceId = R.string.second_slogan_text_two,
                imageResourceId = R.drawable.slogan_two_pic
            ),
            Slogan(
                titleResourceId = R.string.third_slogan_text_one,
                descResourceId = R.string.third_slogan_text_two,
                imageResourceId = R.drawable.slogan_three_pic
            ),
            Slogan(
                titleResourceId = R.string.fourth_slogan_text_one,
                descResourceId = R.string.fourth_slogan_text_two,
                imageResourceId = R.drawable.slogan_four_pic
            ),
            Slogan(
                titleResourceId = R.string.fifth_slogan_text_one,
                descResourceId = R.string.fifth_slogan_text_two,
                imageResourceId = R.drawable.slogan_five_pic
            )
        )

        val adapter = MixedListAdapter(
            0,
            this,
            slogans
        )

        // The adapter is attached before setViewPager so the indicator can count the five slogan
        // pages.
        binding.pager.adapter = adapter
        binding.pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.indicator.setViewPager(binding.pager)

        // Any locale code other than the four listed, including null, falls through to the English
        // flag.
        when (appPreferences().fetchPreferredLocale()) {
            "de" -> {
                binding.languageIcon.setImageResource(R.drawable.country_german)
            }
            "in" -> {
                binding.languageIcon.setImageResource(R.drawable.country_indonesia)
            }
            "hi" -> {
                binding.languageIcon.setImageResource(R.drawable.country_indian)
            }
            "es" -> {
                binding.languageIcon.setImageResource(R.drawable.country_spanish)
            }
            else -> binding.languageIcon.setImageResource(R.drawable.country_english)
        }

        // The menu is built once and anchored to the flag icon. Each tap on languageCard shows the
        // same instance.
        val popupMenu = PopupMenu(
            applicationContext,
            binding.languageIcon
        )
        popupMenu.inflate(R.menu.language_menu)
        popupMenu.setOnMenuItemClickListener(
            LanguageMenuListener(
                this
            )
        )

        binding.languageCard.setOnClickListener { popupMenu.show() }
        binding.signInButton.setOnClickListener(this)
        binding.signUpButton.setOnClickListener(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so Back leaves that task instead of returning to an earlier screen.
        super.onBackPressed()
        finishAffinity()
    }

    override fun onClick(v: View) {
        // This activity is the click listener for both buttons, so it dispatches on the tapped
        // view's ID.
        when (v.id) {
            R.id.login_button -> {
                val signInIntent = Intent(
                    this,
                    SignInActivity::class.java
                )
                startActivity(signInIntent)
            }
            R.id.sign_up_button -> {
                val signUpIntent = Intent(
                    this,
                    SignUpActivity::class.java
                )
                // Request code 100 must match the check in onActivityResult, or the sign-up result
                // dialog never appears.
                startActivityForResult(
                    signUpIntent,
                    100
                )
            }
        }
    }
}
