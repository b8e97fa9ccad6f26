package app.discount2

import android.app.Dialog

/** The home's picker of a product's cart lines: the picked line is lowered by one (HomeFragment.updateCartItem). */
class CartItemClickCallback(val fragment: HomeFragment, val adapter: Any, val dialog: Dialog)
