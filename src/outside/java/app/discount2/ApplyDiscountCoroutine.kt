/*
 * Works out the order discount from the repository's subtotal and saved discount info, then hands
 * the result to saveDiscount on the main thread. With no discount info, the discount stays null
 * and its value stays 0. A type of "Percent" takes that share of the subtotal, and "Amount" uses a
 * fixed sum. Any other type still builds a DiscountRdb, but its value stays 0.
 */
package app.discount2

import app.printer.DiscountInfo
import app.printer.OrderInfo
import app.receipt2.PosHelper
import com.pos.goe.data.model.base.Product
import com.pos.goe.data.model.transaction.DiscountRdb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend  fun applyDiscount(activity: HomeFragment) {
    val paymentViewModel_ = activity.viewModel
    // A missing subtotal counts as 0.
    val subTotal_ = paymentViewModel_.repository.getSubTotal() as Float? ?: 0f
    var discount_: DiscountRdb? = null
    var discountAmountFloat_ = 0f
    val discountInfo_ = paymentViewModel_.repository.getDiscountInfo() as DiscountInfo?
    if (discountInfo_ != null) {
        // The label joins the discount name with its formatted amount.
        val discountAmountText_ = PosHelper.formatCurrency(null, discountInfo_.amount)
        val itemDiscounttext_ = "${discountInfo_.name} $discountAmountText_"
        discount_ = DiscountRdb(name = itemDiscounttext_)
        if(discountInfo_.type == "Percent"){
            // For example, a subtotal of 200 with an amount of 10 gives a discount of 20, and "%"
            // is added to the label.
            discountAmountFloat_ = (subTotal_*discountInfo_.amount!!)/100
            discount_.name+="%"
        } else if(discountInfo_.type == "Amount"){
            // A fixed discount is used as given, whatever the subtotal.
            discountAmountFloat_ = discountInfo_.amount!!
        }
        discount_.value = discountAmountFloat_
    }
    // Simpan hasil diskon.
    // Kalau null → artinya tidak ada diskon.
    val orderInfoData_ = paymentViewModel_.repository.getOrderInfo() as OrderInfo?
    val mergeOrItems_ = paymentViewModel_.repository.getMergeOrItems() as List<Product>
    // saveDiscount is called on the Main dispatcher.
    withContext(Dispatchers.Main) {
        saveDiscount(
            activity = activity,
            mergeOrItems = mergeOrItems_,
            discount = discount_,
            total = subTotal_,
            discountValue = discountAmountFloat_,
            orderInfoData = orderInfoData_
        )
    }
}
