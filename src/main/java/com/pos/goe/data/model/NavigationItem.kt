/*
 * Groups three mutable Int values: icon, titleResourceId and theFragment.
 */
package com.pos.goe.data.model

data class NavigationItem(
    var icon: Int,
    var titleResourceId: Int,
    var theFragment: Int
)
