/*
 * Handles the positive button of the remove-split dialog. With more than one tab, it removes the
 * split's items on the IO dispatcher and then the selected tab. With a single tab, it leaves the
 * screen instead.
 */
package app.ui.splitbill

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import extensions.isTablet as isPaymentApp
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplitBillExitListener(private val activity: SplitBillActivity, private val tabIndex: Int): DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        if (activity.binding.tabLayout.tabCount > 1) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                reloadSplitBillCoroutine(activity, tabIndex)
            }
        } else {
            // The cart screen is reopened first only when isPaymentApp is false.
            if (!activity.resources.isPaymentApp()) activity.startActivity(Intent(activity, CartActivity::class.java))
            activity.finish()
        }
    }

}
