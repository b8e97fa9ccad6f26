package app.dashboard.handlers

import com.pos.goe.data.model.base.OnHoldOrderItemModel

// Label item on-hold dalam bentuk "<quantity> <name>"
object OnHoldItemLabel : (OnHoldOrderItemModel) -> String {
   /**
    * For quantity 2 and name "Tea" this gives "2 Tea".
    */
   override fun invoke(model: OnHoldOrderItemModel) = "${model.quantity} ${model.name}"
}
