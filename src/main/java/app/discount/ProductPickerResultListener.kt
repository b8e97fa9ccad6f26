/*
 * Receives the product list activity's result and stores the picked product in one of two view
 * model fields, chosen by mode. Mode 0 fills discounts and any other mode fills selectedDiscount,
 * and DiscountClickListener reads both when saving a buy-get discount.
 */
package app.discount

import android.app.Activity
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.ui.discount.DiscountDetailsActivity
import androidx.activity.result.ActivityResult as a_2
import androidx.activity.result.ActivityResultCallback as b_2
import com.google.android.material.snackbar.Snackbar

class ProductPickerResultListener(val activity: DiscountDetailsActivity, val mode: Int) : b_2<a_2> {
  public override fun onActivityResult(result: a_2): Unit {
    when(mode) {
      // Results other than RESULT_OK change nothing. An OK result without the product extra still
      // sets the field to null, clearing an earlier pick, and shows no snackbar.
      0 -> if(result.resultCode == Activity.RESULT_OK) {
        var discount: ProductModel? = result.data?.getParcelableExtra<ProductModel>("result product")
        activity.viewModel.discounts.value = discount
        if(discount != null) {
          // The duration -1 is Snackbar.LENGTH_SHORT.
          Snackbar.make(activity.binding.rootView, "${activity.getString(2131952104)} : ${discount.name}", -1).show()
        }
      }

      else -> if(result.resultCode == Activity.RESULT_OK) {
        var discount: ProductModel? = result.data?.getParcelableExtra<ProductModel>("result product")
        activity.viewModel.selectedDiscount.value = discount
        if(discount != null) {
          Snackbar.make(activity.binding.rootView, "${activity.getString(2131952104)} : ${discount.name}", -1).show()
        }
      }
    }
  }
}
