package app.category

/**
 * What the category pages of a screen hand their category cards (kind 13: AllProductAndDiscountActivity):
 * the screen, and its category list that the edit dialog checks names against.
 */
class CategorySelectCallback(
    val kind: Int,
    override val activity: Any?,
    override val categories: Any?
) : app.discount2.CategorySelectCallback
