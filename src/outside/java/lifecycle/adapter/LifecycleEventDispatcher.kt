/*
 * Adapts several kinds of objects to one LifecycleEventObserver. The integer type fixed at
 * construction picks the reaction and how instance and arg are cast. The secondary constructors
 * set types 0, 2 and 4, while types 1 and 3 need the primary one. Types 0, 1 and 3 remove this
 * observer once their condition holds.
 */
package lifecycle.adapter

import android.os.Handler
import android.widget.FrameLayout
import androidx.lifecycle.ClassesInfoCache
import androidx.lifecycle.ClassesInfoCache.CallbackInfo
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import state.StateRestorer

/**
 * Lifecycle observer whose reaction to events is selected by [type].
 */
class LifecycleEventDispatcher(
    private val type: Int, private val instance: Any, private val arg: Any?
) : LifecycleEventObserver {

    private companion object {

        /**
         * Looks the class up in the shared lifecycle callback cache first and only builds fresh
         * info with createInfo when that lookup returns null.
         */
        private fun callbackInfoFor(klass: Class<*>): CallbackInfo {
            var info = ClassesInfoCache.sInstance.mCallbackMap[klass]
            if (info == null) {
                info = ClassesInfoCache.sInstance.createInfo(klass, null)
            }
            return info
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (type) {
            0 -> {
                val that = arg as BusinessDetailFragment
                // Acts only while the fragment's state is not saved. Otherwise the observer stays
                // registered and checks again on the next event.
                if (!that.fragmentManager.isStateSaved) {
                    source.lifecycle.removeObserver(this)
                    instance as DiscountApplier
                    if ((instance.container as FrameLayout).isAttachedToWindow) {
                        that.onTargetAttached(instance)
                    }
                }
            }
            1 -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    instance as Handler
                    instance.removeCallbacks(arg as Runnable)
                    source.lifecycle.removeObserver(this)
                }
            }
            2 -> {
                instance as DefaultLifecycleObserver
                when (event) {
                    Lifecycle.Event.ON_CREATE -> instance.onCreate(source)
                    Lifecycle.Event.ON_START -> instance.onStart(source)
                    Lifecycle.Event.ON_RESUME -> instance.onResume(source)
                    Lifecycle.Event.ON_PAUSE -> instance.onPause(source)
                    Lifecycle.Event.ON_STOP -> instance.onStop(source)
                    Lifecycle.Event.ON_DESTROY -> instance.onDestroy(source)
                    // ON_ANY is never expected as a concrete event here, so receiving it fails at
                    // once.
                    Lifecycle.Event.ON_ANY -> throw IllegalArgumentException(
                        "ON_ANY must not been send by anybody"
                    )
                }
                // The optional second observer runs after the DefaultLifecycleObserver method for
                // the same event.
                if (arg != null) {
                    arg as LifecycleEventObserver
                    arg.onStateChanged(source, event)
                }
            }
            3 -> {
                // On the first ON_START, the observer leaves the Lifecycle held in instance before
                // asking the restorer to restore.
                if (event == Lifecycle.Event.ON_START) {
                    instance as Lifecycle
                    instance.removeObserver(this)
                    arg as StateRestorer
                    arg.performRestore()
                }
            }
            else -> {
                arg as CallbackInfo
                val callbacks = arg.mEventToHandlers
                // Handlers registered for the exact event run first, then those for ON_ANY, both
                // given the same source and actual event.
                CallbackInfo.invokeMethodsForEvent(callbacks[event], source, event, instance)
                CallbackInfo.invokeMethodsForEvent(callbacks[Lifecycle.Event.ON_ANY], source, event, instance)
            }
        }
    }

    constructor(obj: BusinessDetailFragment, obbj: DiscountApplier) : this(0, obbj, obj)

    constructor(obj: DefaultLifecycleObserver, obbj: LifecycleEventObserver?) : this(2, obj, obbj)

    constructor(obj: Any) : this(4, obj, callbackInfoFor(obj.javaClass))
}
