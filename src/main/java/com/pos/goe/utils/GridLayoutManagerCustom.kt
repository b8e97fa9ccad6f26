package com.pos.goe.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The grid of the product and category tiles, spanCount columns wide. */
class GridLayoutManagerCustom(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
