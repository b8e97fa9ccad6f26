/*
 * Maps a fixed index to a settings or catalogue screen and starts that screen from the given
 * HomeFragment when invoked. The class is a () -> Unit, so an instance can be handed to anything
 * that takes a plain callback. The screen opens only when that callback runs, and the index is
 * fixed when the instance is built.
 */
package app.discount2

import android.content.Intent
import com.pos.goe.ui.channel.ChannelSettingActivity
import com.pos.goe.ui.discount.DiscountDetailsActivity
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import com.pos.goe.ui.settings.display.CustomerDisplayActivity
import com.pos.goe.ui.settings.paymentmethod.PaymentMethodSettingActivity
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.settings.tax.TaxActivity
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity

/**
 * Indexes 0 through 9 each pick one screen. Any other value, including 10 and negative numbers,
 * falls through to the receipt promo screen.
 */
class ActivityLauncher(
    private val fragment: HomeFragment,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        // with(fragment) makes startActivity and requireContext resolve on the fragment.
        // requireContext throws if the fragment is not attached to a context when the callback
        // runs.
        with(fragment) {
            when (index) {
                0 -> {
                    startActivity(Intent(requireContext(), ServiceChargeActivity::class.java))
                }
                1 -> {
                    startActivity(Intent(requireContext(), ChannelSettingActivity::class.java))
                }
                2 -> {
                    startActivity(Intent(requireContext(), AllProductAndDiscountActivity::class.java))
                }
                3 -> {
                    startActivity(Intent(requireContext(), AddProductActivity::class.java))
                }
                4 -> {
                    startActivity(Intent(requireContext(), DiscountDetailsActivity::class.java))

                }
                5 -> {
                    startActivity(Intent(requireContext(), CashdrawerActivity::class.java))

                }
                6 -> {
                    startActivity(Intent(requireContext(), PaymentMethodSettingActivity::class.java))
                }
                7 -> {
                    startActivity(Intent(requireContext(), SlidingImageSubscriptionActivity::class.java))
                }
                8 -> {
                    startActivity(Intent(requireContext(), CustomerDisplayActivity::class.java))
                }
                9 -> startActivity(Intent(requireContext(), TaxActivity::class.java))
                else -> {
                    startActivity(Intent(requireContext(), ReceiptPromoSettingActivity::class.java))
                }
            }

        }
    }
}
