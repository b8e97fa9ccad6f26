/*
 * Base activity that serves as its own lifecycle owner and routes key events through ResultUtils
 * helpers. Both key dispatch paths first offer the event to the decor-view hook and stop once it
 * reports the event handled. Ordinary key events then go to ResultUtils with this activity as
 * key-event component, while shortcuts fall back to the platform.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

import app.keyevent.KeyEventComponent
import kotlin.resultutil.ResultUtils

abstract class BaseActivity : Activity(), LifecycleOwner, KeyEventComponent {

    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Lets helpers reach the platform's default dispatch, bypassing the override below and
     * avoiding recursion.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean = super.dispatchKeyEvent(event)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val windowDecorView = window.decorView

        return if (ResultUtils.dispatchBeforeHierarchy(windowDecorView, event)) {
            true
        } else {
            ResultUtils.dispatchKeyEvent(this, windowDecorView, this, event)
        }
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val windowDecorView = window.decorView

        return if (ResultUtils.dispatchBeforeHierarchy(windowDecorView, event)) {
            true
        } else {
            super.dispatchKeyShortcutEvent(event)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ReportFragment forwards this activity's lifecycle events to its LifecycleOwner.
        ReportFragment.injectIfNeededIn(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        lifecycleRegistry.g()
        super.onSaveInstanceState(outState)
    }

    fun getAppContext(): Context = applicationContext
}
