/*
 * Maps a view to a related view: PARENT yields its parent when that is a View, and CLEANUP
 * releases the key_cleanup tag's referent through LazyInit.
 */
package app.view.util

import android.view.View
import java.lang.ref.WeakReference
import app.remote.LazyInit
import com.pos.goe.R

class ViewLookup private constructor(private val mode: Int)
    : (View) -> View? {
    override fun invoke(target: View): View? {
        when (mode) {
            1 -> {
                // Returns null either way; release runs only when the tag holds a WeakReference.
                return (target.getTag(R.id.key_cleanup) as? WeakReference<*>)?.apply {
                    LazyInit.release(get())
                }?.let { null }
            }
        }
        return target.parent as? View
    }

    companion object {
        val PARENT         = ViewLookup(0)
        val CLEANUP        = ViewLookup(1)
    }
}
