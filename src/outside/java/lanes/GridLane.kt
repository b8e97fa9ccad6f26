/*
 * Keeps one lane of a staggered grid or, through the second constructor, splits a print line into
 * aligned segments; the fields are typed Any and hold different things for each use. In the grid
 * use, views is a list of child views and layoutManager is the StaggeredGridLayoutManager. Start
 * and end lines are cached lazily by getStartLine and getEndLine, and reset returns them to
 * Int.MIN_VALUE. In the print use, views holds the PrintContext, layoutManager holds an array of
 * LineSpec built last, and the line fields carry the segment count and the width per segment.
 */
package lanes

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.printing.LineSpec
import app.printing.PrintContext
import java.util.regex.Pattern
import kotlin.math.floor

class GridLane {
    val layoutManager: Any
    val views: Any
    var laneIndex: Int
    /**
     * Int.MIN_VALUE marks a value not yet computed; getStartLine and getEndLine recompute whenever
     * they see it.
     */
    var cachedStartLine = Int.MIN_VALUE
    var cachedEndLine = Int.MIN_VALUE
    var offset: Int = 0

    constructor(layoutManager: StaggeredGridLayoutManager, laneIndex: Int) {
        this.layoutManager = layoutManager
        views = ArrayList<View>()
        cachedStartLine = Int.MIN_VALUE
        cachedEndLine = Int.MIN_VALUE
        offset = 0
        this.laneIndex = laneIndex
    }

    constructor(textParser: PrintContext, textLine: String) {
        views = textParser
        val lineWidth = textParser.template.lineWidth
        // Build the alignment marker pattern once, e.g. "\[X\]|\[Y\]|\[Z\]"
        if (PrintContext.alignmentPattern == null) {
            val builder = StringBuilder()
            for (i in 0 until 3) {
                builder.append("|\\[")
                builder.append(PrintContext.ALIGNMENT_CODES[i])
                builder.append("\\]")
            }
            // Drops the leading '|' the loop put before the first alternative; the result goes
            // into the shared PrintContext field, so later instances reuse it.
            PrintContext.alignmentPattern = builder.toString().substring(1)
        }
        // Split the line into segments, each starting at an alignment marker
        val matcher = Pattern.compile(PrintContext.alignmentPattern).matcher(textLine)
        val segments = ArrayList<String>()
        var segmentStart = 0
        while (matcher.find()) {
            val start = matcher.start()
            // A marker at position 0 adds no empty first segment, while text before the first
            // marker becomes a segment of its own.
            if (start > 0) {
                segments.add(textLine.substring(segmentStart, start))
            }
            segmentStart = start
        }
        // The last segment runs to the end of the line, so a line with no markers yields one
        // segment holding all of it.
        segments.add(textLine.substring(segmentStart))
        val size = segments.size
        cachedStartLine = size
        // Even share of the line width per segment; the remainder goes to offset
        cachedEndLine = floor((lineWidth.toFloat() / size).toDouble()).toInt()
        offset = lineWidth - cachedEndLine * size
        laneIndex = 0
        val lineSpecs = arrayOfNulls<LineSpec>(size)
        layoutManager = lineSpecs
        var i = 0
        for (segment in segments) {
            // Each LineSpec receives this lane, so the width and offset must already be set before
            // this loop runs.
            lineSpecs[i] = LineSpec(this, segment)
            i++
        }
    }

    fun calculateCachedEnd() {
        // Reads the last view without checking the size, so it throws on an empty list; getEndLine
        // checks the size before calling it.
        val laneViews = views as ArrayList<*>
        val view = laneViews[laneViews.size - 1] as View
        view.layoutParams as StaggeredLayoutParams
        cachedEndLine = (layoutManager as StaggeredGridLayoutManager).r.b(view)
    }
    fun reset() {
        (views as ArrayList<*>).clear()
        cachedStartLine = Int.MIN_VALUE
        cachedEndLine = Int.MIN_VALUE
        offset = 0
    }
    fun findFirstVisiblePosition(): Int {
        val staggeredLayoutManager = layoutManager as StaggeredGridLayoutManager
        val laneViews = views as ArrayList<*>
        // When w is set, the scan runs from the last view down to index 0; otherwise it runs from
        // the first view up. findLastVisiblePosition swaps the two.
        val startLineNoLimit = if (staggeredLayoutManager.w) laneViews.size - 1 else 0
        val endLineNoLimit = if (staggeredLayoutManager.w) -1 else laneViews.size
        return findVisiblePosition(startLineNoLimit, endLineNoLimit)
    }
    fun findLastVisiblePosition(): Int {
        val staggeredLayoutManager = layoutManager as StaggeredGridLayoutManager
        val laneViews = views as ArrayList<*>
        val startLineNoLimit = if (staggeredLayoutManager.w) 0 else laneViews.size - 1
        val endLineNoLimit = if (staggeredLayoutManager.w) laneViews.size else -1
        return findVisiblePosition(startLineNoLimit, endLineNoLimit)
    }
    fun findVisiblePosition(fromIndex: Int, toIndex: Int): Int {
        val staggeredLayoutManager = layoutManager as StaggeredGridLayoutManager
        val start = staggeredLayoutManager.r.k()
        val end = staggeredLayoutManager.r.g()
        // toIndex is exclusive, one step past the last index in the scan direction, so a bound of
        // -1 ends a backward scan.
        val step = if (toIndex > fromIndex) 1 else -1
        var index = fromIndex
        while (index != toIndex) {
            val view = (views as ArrayList<*>)[index] as View
            val childStart = staggeredLayoutManager.r.e(view)
            val childEnd = staggeredLayoutManager.r.b(view)
            val startsBeforeEnd = childStart <= end
            val endsAfterStart = childEnd >= start
            // Any child that overlaps the visible range counts
            if (startsBeforeEnd && endsAfterStart) {
                // The first overlap met in scan order wins, so the direction decides which view is
                // reported; -1 below means none overlapped.
                return androidx.recyclerview.widget.a_2.M(view)
            }
            index += step
        }
        return -1
    }
    fun getEndLine(lineLimit: Int): Int {
        if (Int.MIN_VALUE != cachedEndLine) {
            return cachedEndLine
        }
        // An empty lane with nothing cached returns the caller's lineLimit without caching it.
        if ((views as ArrayList<*>).size == 0) {
            return lineLimit
        }
        calculateCachedEnd()
        return cachedEndLine
    }
    fun findFocusableView(viewIndex: Int, direction: Int): View? {
        val laneViews = views as ArrayList<*>
        val staggeredLayoutManager = layoutManager as StaggeredGridLayoutManager
        var focusableView: View? = null
        // A direction of -1 walks forward from index 0, and any other value walks backward. Each
        // keeps the last candidate that passed and stops at the first one past viewIndex on the
        // side set by w, or at the first with nothing focusable.
        if (direction == -1) {
            val size = laneViews.size
            var index = 0
            while (index < size) {
                val candidate = laneViews[index] as View
                if (staggeredLayoutManager.w && androidx.recyclerview.widget.a_2.M(candidate) <= viewIndex ||
                    !staggeredLayoutManager.w && androidx.recyclerview.widget.a_2.M(candidate) >= viewIndex ||
                    !candidate.hasFocusable()) {
                    return focusableView
                }
                index++
                focusableView = candidate
            }
            return focusableView
        }
        var index = laneViews.size - 1
        while (index >= 0) {
            val candidate = laneViews[index] as View
            if (staggeredLayoutManager.w && androidx.recyclerview.widget.a_2.M(candidate) >= viewIndex ||
                !staggeredLayoutManager.w && androidx.recyclerview.widget.a_2.M(candidate) <= viewIndex ||
                !candidate.hasFocusable()) {
                break
            }
            index--
            focusableView = candidate
        }
        return focusableView
    }
    fun getStartLine(startLine: Int): Int {
        if (Int.MIN_VALUE != cachedStartLine) {
            return cachedStartLine
        }
        val laneViews = views as ArrayList<*>
        // Uses the same lazy scheme as getEndLine, but reads the first view instead of the last.
        if (0 == laneViews.size) {
            return startLine
        }
        val view = laneViews[0] as View
        view.layoutParams as StaggeredLayoutParams
        cachedStartLine = (layoutManager as StaggeredGridLayoutManager).r.e(view)
        return cachedStartLine
    }
}
