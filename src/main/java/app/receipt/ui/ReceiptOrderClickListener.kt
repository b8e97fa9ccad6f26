/*
 * Handles clicks on the receipt screen by key. Keys 0 and 1 open the dashboard and close this
 * activity, and key 2 does the same with the extra "extra host" set to 1. Key 3 renders and shares
 * the receipt image, and any other key calls checkSessionOrPrompt.
 */
package app.receipt.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReceiptOrderClickListener(val activity: ReceiptOrderActivity, val key: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        with(activity) {
            when(key) {
                0 -> {
                    val intent = Intent(this, DashboardActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                1 -> {
                    val intent = Intent(this, DashboardActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                2 -> {
                    val intent = Intent(this, DashboardActivity::class.java)
                    intent.putExtra("extra host", 1)
                    startActivity(intent)
                    finish()
                }
                3 -> {
                    // The job runs on Dispatchers.IO in the activity's lifecycleScope, so it is
                    // cancelled when the activity is destroyed; PrintReceiptCoroutine switches to
                    // the main thread itself for sharing.
                    lifecycleScope.launch(Dispatchers.IO) {
                        PrintReceiptCoroutine(activity = this@with).invoke()
                    }
                }
                else -> {
                    activity.checkSessionOrPrompt()
                }
            }
        }
    }
}
