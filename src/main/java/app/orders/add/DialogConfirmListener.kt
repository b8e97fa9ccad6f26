/*
 * Confirm-button handler for a product options dialog that passes the chosen item, the checked
 * variants, the current total price and the typed note to the owning screen, then closes the
 * dialog. Action 0 expects an AddItemActivity and a ProdukHargaChannel and adds to the cart. Any
 * other action expects a SelectPaketActivity and a ProductModel and calls addOrUpdateProduct.
 */
package app.orders.add

import android.app.Dialog
import android.os.Parcelable
import android.view.View
import com.pos.goe.data.model.base.array.Variant
import app.base.BaseActivity
import app.ui.binding.BusinessFormBinding
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.ProdukHargaChannel
import com.pos.goe.ui.orders.detail.add.AddItemActivity
import com.pos.goe.ui.product.paket.SelectPaketActivity
import kotlin.jvm.internal.Ref

/**
 * totalPrice is a shared mutable FloatRef, so the price sent is whatever value it holds when the
 * button is clicked, not when the listener was built.
 */
class DialogConfirmListener(val binding: BusinessFormBinding, val activity: BaseActivity, val selected: Parcelable?, val checkedVariants: ArrayList<Any>, val totalPrice: Ref.FloatRef, val dialog: Dialog, val action: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0->{
                (activity as AddItemActivity).addToCart(
                    selected as ProdukHargaChannel?,
                    checkedVariants as ArrayList<Variant>,
                    totalPrice.element,
                    (binding.noteInput as TextInputEditText).text.toString()
                )
                dialog.dismiss()
            }
            else->{
                (activity as SelectPaketActivity).addOrUpdateProduct(
                    selected as ProductModel,
                    checkedVariants as ArrayList<Variant>,
                    totalPrice.element,
                    (binding.noteInput as TextInputEditText).text.toString()
                )
                dialog.dismiss()
            }
        }
    }
}
