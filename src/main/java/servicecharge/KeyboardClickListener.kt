/*
 * Closes the service charge keyboard screen. Modes 0 and 1 just finish it. Any other mode first
 * returns RESULT_OK with the view model's totalSale under result_key and serviceChargeId under
 * service_charge_id.
 */
package servicecharge

import com.pos.goe.ui.cart.servicecharge.KeyboardActivity

class KeyboardClickListener(
    private val activity: KeyboardActivity,
    private val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val host = activity
        when (mode) {
            0 -> {
                host.finish()
            }
            1 -> {
                host.finish()
            }
            else -> {
                val v: Float? = host.viewModel.totalSale.value
                val resultIntent = android.content.Intent()
                resultIntent.putExtra("result_key", v)
                resultIntent.putExtra("service_charge_id", host.serviceChargeId)
                host.setResult(android.app.Activity.RESULT_OK, resultIntent)
                host.finish()
            }
        }
    }
}
