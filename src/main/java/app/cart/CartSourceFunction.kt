package app.cart

import com.pos.goe.data.model.base.BusinessModel

/**
 * Maps an input to a repository lookup chosen by mode: 0 gives the subscription, 1 gives the
 * business by id, and any other value gives the month's transaction count by id.
 */
class CartSourceFunction(private val viewModel: CartViewModel, private val mode: Int) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		when (mode) {
			0 -> {
				// Mode 0 only checks the type of the input. The ids are read from the view model's
				// current business, and missing ones become the string "null".
				p1 as BusinessModel
				val repository = viewModel.repository
				val business = viewModel.serviceCharge
				val ownerUid = (business.value as BusinessModel?)?.ownerUid.toString()
				val subscriptionId = (business.value as BusinessModel?)?.subscriptionId.toString()
				return repository.getSubscription(ownerUid, subscriptionId)
			}
			1 -> {
				val id = p1 as String
				return viewModel.repository.getBusiness(id)
			}
			else -> {
				val id = p1 as String
				return viewModel.repository.getMonthlyUse(id)
			}
		}
	}
}
