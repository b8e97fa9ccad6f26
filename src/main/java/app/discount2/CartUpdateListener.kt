package app.discount2

/** The home screen that hosts the cart beside its products (tablets). */
class CartUpdateListener(val fragment: HomeFragment)
