/*
 * Adds spacing around RecyclerView items. In grids every item gets spacing on all four sides. In
 * linear lists each item gets spacing on three sides, and only the first item also gets it on the
 * leading edge, so neighbouring items share one gap.
 */
package app.receipt2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.layoutManager is GridLayoutManager) {
            // Adjacent grid items are therefore separated by twice the spacing.
            outRect.set(spacing, spacing, spacing, spacing)
        } else {
            val linearLayoutManager = parent.layoutManager as LinearLayoutManager?
            val position = parent.getChildAdapterPosition(view)
            val orientation = linearLayoutManager!!.orientation

            when {
                orientation == RecyclerView.VERTICAL -> {
                    outRect.right = spacing
                    outRect.left = spacing
                    outRect.bottom = spacing
                    // With spacing 8 and vertical orientation, the first item gets top 8 and every
                    // item gets bottom 8, so each gap between items is 8, not 16.
                    if (position == 0) {
                        outRect.top = spacing
                    }
                }
                else -> {
                    outRect.bottom = spacing
                    outRect.top = spacing
                    outRect.right = spacing
                    // Horizontal lists follow the same rule, with left as the leading edge.
                    if (position == 0) {
                        outRect.left = spacing
                    }
                }
            }
        }
    }
}
