package app.discount

import android.app.Activity
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.ui.discount.DiscountDetailsActivity
import e.a_2
import e.b_2

class ProductPickerResultListener(val activity: DiscountDetailsActivity, val mode: Int) : b_2<a_2> {
  public override fun e(result: a_2): Unit {
    when(mode) {
      // Mode 0 fills the buy product from the picker result; any other mode fills the get product.
      0 -> if(result.a == Activity.RESULT_OK) {
        var discount: ProductModel? = result.b?.getParcelableExtra<ProductModel>("result product")
        // Runs on any OK result, so a missing extra sets null and clears an earlier pick.
        activity.viewModel.discounts.m(discount)
        if(discount != null) {
          w3.h_2.h(activity.binding.rootView, "${activity.getString(2131952104)} : ${discount.name}", -1).i()
        }
      }

      else -> if(result.a == Activity.RESULT_OK) {
        // Reads the same extra key as mode 0; only the target field differs.
        var discount: ProductModel? = result.b?.getParcelableExtra<ProductModel>("result product")
        activity.viewModel.selectedDiscount.m(discount)
        if(discount != null) {
          w3.h_2.h(activity.binding.rootView, "${activity.getString(2131952104)} : ${discount.name}", -1).i()
        }
      }
    }
  }
}
