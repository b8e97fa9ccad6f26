/*
 * Shows or hides sections of the discount form when a toggle changes, with the section chosen by
 * the action code given at construction. Each branch passes a view and a visibility flag to
 * DiscountDetailsActivity.setVisible. The promo code block depends on two inputs, the advanced
 * toggle and the fixed type. So each of the two branches that touch it also reads the current
 * state of the other input.
 */
package app.discount

import app.ui.binding.DiscountFormBinding as FormBinding
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.pos.goe.ui.discount.DiscountDetailsActivity

class DiscountToggleListener(val activity: DiscountDetailsActivity, val binding: FormBinding, val action: Int) : CompoundButton.OnCheckedChangeListener {
  public override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean): Unit {
    when(action) {
      0 -> {
        DiscountDetailsActivity.setVisible(binding.moreAdvancedView, isChecked)
        // The fixed type is read from its button, so turning advanced on while buy-get is selected
        // keeps the promo block hidden.
        DiscountDetailsActivity.setVisible(binding.layoutPromoCode, isChecked && binding.typeFixedButton.isChecked())
      }

      1 -> DiscountDetailsActivity.setVisible(binding.inputPromoCode, isChecked)
      2 -> DiscountDetailsActivity.setVisible(binding.inputDateAdvanced, isChecked)
      3 -> DiscountDetailsActivity.setVisible(binding.daypickerFragment.rootView as LinearLayout, isChecked)
      4 -> DiscountDetailsActivity.setVisible(binding.inputHourAdvanced, isChecked)
      // Toggling the fixed type shows or hides its value block; the promo code block also needs the advanced section on.
      5 -> {
        DiscountDetailsActivity.setVisible(binding.discountValue, isChecked)
        // Here the advanced state is read from the view's visibility rather than its toggle;
        // branch 0 sets that visibility to match the toggle.
        DiscountDetailsActivity.setVisible(binding.layoutPromoCode, isChecked && binding.moreAdvancedView.visibility == View.VISIBLE)
      }

      6 -> DiscountDetailsActivity.setVisible(binding.frameTypeBuyGet, isChecked)
      else -> DiscountDetailsActivity.setVisible(binding.discountValueBuyGet, isChecked)
    }
  }
}
