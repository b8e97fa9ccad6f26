/*
 * Handles clicks on the customer transaction history screen. The action code given at construction
 * fixes what each listener does. Action 0 closes the screen. Any other code opens the
 * sliding-image screen with a single slogan entry.
 */
package customer.history

import android.content.Intent
import android.view.View
import com.pos.goe.R
import com.pos.goe.data.model.support.Slogan
import com.pos.goe.ui.customer.history.CustomerTransactionHistoryActivity
import com.pos.goe.ui.sliding.SlidingImageActivity

class HistoryClickListener(
    private val activity: CustomerTransactionHistoryActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(activity) {
            when (action) {
                0 -> {
                    CustomerTransactionHistoryActivity.tabTitleIds
                    finish()
                }

                else -> {
                    CustomerTransactionHistoryActivity.tabTitleIds
                    // Builds a one-element list holding one slogan made from fixed string and
                    // drawable resources plus the value 220f.
                    val sliding = ArrayList<Slogan>().also {
                        it.add(
                            Slogan(
                                titleResourceId = R.string.product_slogan_1_title,
                                descResourceId = R.string.product_slogan_1_summary,
                                imageResourceId = R.drawable.slogan_1,
                                220f
                            )
                        )
                    }
                    startActivity(
                        Intent(this, SlidingImageActivity::class.java)
                            .apply {
                                // The list is passed as a parcelable array list under
                                // extra_sliding_images, so Slogan must be Parcelable for this call
                                // to compile.
                                putParcelableArrayListExtra("extra_sliding_images", sliding)
                            }
                    )
                }
            }
        }
    }
}
