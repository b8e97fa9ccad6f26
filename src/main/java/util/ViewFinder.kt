/*
 * Gives the androidx child-view lookup five names; every alias forwards to findChildViewById,
 * which hands rootView and id to ViewBindings.findChildViewById typed as a plain View, so all five
 * return the same result, null included.
 */
package util

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * The hand-written bindings' child lookup (androidx ViewBindings.findChildViewById) under the names
 * the app's files call it by: find, findView, findChild, findChildView, findChildViewById.
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(rootView: View?, id: Int): View? = ViewBindings.findChildViewById<View>(rootView, id)

    @JvmStatic
    fun find(rootView: View?, id: Int): View? = findChildViewById(rootView, id)

    @JvmStatic
    fun findView(rootView: View?, id: Int): View? = findChildViewById(rootView, id)

    @JvmStatic
    fun findChild(rootView: View?, id: Int): View? = findChildViewById(rootView, id)

    @JvmStatic
    fun findChildView(rootView: View?, id: Int): View? = findChildViewById(rootView, id)
}
