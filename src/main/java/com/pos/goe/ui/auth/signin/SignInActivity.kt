/*
 * Shows the sign-in screen: onCreate inflates the view binding and sets it as content, then titles
 * the action bar. It fills the pager with one SignInFragment and links it to the tab layout
 * through TabLayoutMediator, which gets CallbackDispatcher(this, 1). The back button's clicks go
 * to ClickHandler(this, 2).
 */
package com.pos.goe.ui.auth.signin

import android.os.Bundle
import app.base.BaseActivity
import app.ui.binding.ActivitySignInBinding as CartCallback
import app.listeners.ClickHandler
import com.pos.goe.R
import app.dispatch.CallbackDispatcher
import app.login.SignInFragment
import app.orders.TabPagerAdapter
import com.google.android.material.tabs.TabLayoutMediator as SwitchTextUpdater

class SignInActivity : BaseActivity() {

    companion object {
        @JvmField
        val TAB_TITLES = intArrayOf(R.string.sign_in, R.string.sign_up)
    }


    lateinit var binding: CartCallback



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CartCallback.inflate(layoutInflater)
        setContentView(binding.root)


        supportActionBar?.setTitle(getString(R.string.app_title))



        val adapter = TabPagerAdapter(this, listOf(SignInFragment()))
        binding.viewPager.adapter = adapter


        val mediator = SwitchTextUpdater(
            binding.tabLayout,
            binding.viewPager,
            CallbackDispatcher(this, 1)
        )

        // The pager's adapter is set first because TabLayoutMediator reads it when attach runs and
        // throws if none is set.
        mediator.attach()

        binding.backButton.setOnClickListener (ClickHandler(this, 2))


    }



}
