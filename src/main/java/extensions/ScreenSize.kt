package extensions

import android.content.res.Resources

/** A tablet-sized screen (smallest width 600 dp or more): the POS shows the cart beside the products. */
fun Resources.isTablet(): Boolean = configuration.smallestScreenWidthDp >= 600
