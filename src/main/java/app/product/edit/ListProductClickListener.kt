/*
 * Handles clicks for ListProductActivity: kind 0 closes the activity, and any other kind opens
 * AddProductActivity on top of it.
 */
package app.product.edit

import android.content.Intent
import android.view.View

import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.ListProductActivity

class ListProductClickListener(private val activity: ListProductActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        val activity = activity
        when (kind) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.startActivity(Intent(activity, AddProductActivity::class.java))
            }
        }
    }
}
