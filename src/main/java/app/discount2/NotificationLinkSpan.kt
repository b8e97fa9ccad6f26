/*
 * Makes part of a notification text clickable. A web address opens in a viewer app, and a known
 * keyword opens the matching screen. Most keyword links go through the fragment's runIfOwner with
 * an ActivityLauncher, while the ingredient list and printer screens are started directly. The
 * optional language text supplies the link colour when the span is drawn.
 */
package app.discount2

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.pos.goe.data.model.support.Notification
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.settings.printer.PrinterActivity

class NotificationLinkSpan(
    private val url: String,
    private val fragment: HomeFragment,
    private val text: Notification.LanguageText?

) : ClickableSpan() {
    override fun onClick(widget: View) {

        when {
            // Any url starting with http, https included, is sent as an ACTION_VIEW intent.
            // Everything else is treated as a keyword.
            url.startsWith("http") -> {
                with(Intent(Intent.ACTION_VIEW, Uri.parse(url))) {
                    fragment.startActivity(this)
                }
            }
            else -> {
                with(fragment) {
                    // Keywords not listed here fall through with no effect. The numbers passed to
                    // ActivityLauncher must match its index table, for example 2 for the product
                    // and discount list and 10 for the receipt promo screen.
                    when (url) {
                        "ingredients" -> {
                            with(Intent(requireContext(),ListIngredientActivity::class.java)) {
                                startActivity(this)
                            }
                        }
                        "manage_product" -> {
                            runIfOwner(ActivityLauncher(this, 2))
                        }
                        "cash_drawer" -> {
                            runIfOwner(ActivityLauncher(this, 5))
                        }
                        "payment_method_setting" -> {
                            runIfOwner(ActivityLauncher(this, 6))
                        }
                        "customer_display" -> {
                            runIfOwner(ActivityLauncher(this, 8))
                        }
                        "setting_printer" -> {
                            with(Intent(requireContext(), PrinterActivity::class.java)) {
                                startActivity(this)
                            }
                        }
                        "channel_list" -> {
                            runIfOwner(ActivityLauncher(this, 1))

                        }
                        "subscription" -> {
                            runIfOwner(ActivityLauncher(this, 7))
                        }
                        "add_discount" -> {
                            runIfOwner(ActivityLauncher(this, 4))
                        }
                        "add_product" -> {
                            runIfOwner(ActivityLauncher(this, 3))
                        }
                        "receipt_promo_setting" -> {
                            runIfOwner(ActivityLauncher(this, 10))
                        }
                        "tax" -> {
                            runIfOwner(ActivityLauncher(this, 9))
                        }
                        "service_charge" -> {
                            runIfOwner(ActivityLauncher(this, 0))
                        }
                    }
                }
            }
        }

    }

    override fun updateDrawState(ds: TextPaint) {
        // The default link styling is kept, and only the colour is overridden when actionTextColor
        // is present. That value must be a string Color.parseColor accepts, such as #RRGGBB.
        super.updateDrawState(ds)
        text?.actionTextColor?.let {
            ds.color = Color.parseColor(it)
        }
    }

}
