/*
 * Supplies a no-argument action for BusinessDetailFragment, chosen by kind. Kind 0 loads and
 * returns an animation, and any other kind opens ManageUserActivity for a result with request code
 * 221, then returns Unit.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.animation.AnimationUtils
import com.pos.goe.ui.business.manageuser.ManageUserActivity

class FragmentActionFunction(
    val fragment: BusinessDetailFragment,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> AnimationUtils.loadAnimation(fragment.requireContext(), 2130771980)
            else -> {
                val context: Context = fragment.requireContext()
                fragment.startActivityForResult(Intent(context, ManageUserActivity::class.java), 221)
                Unit
            }
        }
    }
}
