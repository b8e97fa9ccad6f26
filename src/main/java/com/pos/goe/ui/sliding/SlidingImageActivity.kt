/*
 * Shows slides passed in through the intent in a horizontal pager with a page indicator, plus an
 * optional header with a back button and a title. Required views are resolved into the binding
 * before setContentView. The intent extras then decide whether the header shows, what the slides
 * are, and whether the indicator is visible.
 */
package com.pos.goe.ui.sliding

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import androidx.viewbinding.ViewBindings
import app.ui.binding.SlidingImageBinding as DialogBinding
import com.pos.goe.data.model.support.Slogan
import app.ui.dashboard.MixedListAdapter
import me.relex.circleindicator.CircleIndicator3
import slides.SlideClickListener

class SlidingImageActivity : BaseActivity() {

    private lateinit var binding: DialogBinding

    companion object {
        private const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558489, null, false)

        // Looks up a child of the inflated layout and fails with its resource name when it is absent
        fun findRequired(id: Int): View = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val imageButton = findRequired(2131361989) as ImageButton
        val imageView = findRequired(2131361945) as ImageView
        val indicator = findRequired(2131362100) as CircleIndicator3
        // Looked up only so that a missing view fails at once; it is not kept in the binding.
        findRequired(2131362817) as RelativeLayout
        val textView = findRequired(2131363017) as TextView
        val pager = findRequired(2131363333) as ViewPager2
        val root = view as RelativeLayout
        binding = DialogBinding(root, imageButton, imageView, indicator, textView, pager, 5)
        setContentView(root)

        supportActionBar?.let { supportActionBar ->
            supportActionBar.hide()
        }

        // The back button and title become visible, and the back button gets a listener, only when
        // an extra_title string is present. Otherwise both keep the visibility set in the layout.
        intent.getStringExtra("extra_title")?.let { title ->
            (binding.backButton as ImageButton).setVisibility(View.VISIBLE)
            (binding.titleText as TextView).setVisibility(View.VISIBLE)
            (binding.titleText as TextView).text = title

            (binding.backButton as ImageButton).setOnClickListener(SlideClickListener(this, 0))
        }

        (binding.actionImage as ImageView).setOnClickListener(SlideClickListener(this, 1))

        // Before the adapter sees the list, each slide's rlImageWeight is set to 3f. When the
        // extra is missing, this step is skipped and the list stays null.
        val slidingImages = intent.getParcelableArrayListExtra<Slogan>("extra_sliding_images")
        if (slidingImages != null) {
            for (sloganData in slidingImages) {
                sloganData.rlImageWeight = 3f
            }
        }

        // With no slide list the adapter is null, so the pager is given no adapter.
        val adapter = slidingImages?.let { MixedListAdapter(2, this, it) }

        val viewPager = binding.viewPager as ViewPager2
        viewPager.setAdapter(adapter)
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)

        val pageIndicator = binding.indicator as CircleIndicator3
        pageIndicator.setViewPager(viewPager)

        // A null list counts as size 0. For example, size 0 or 1 hides the indicator with GONE,
        // while size 2 or more shows it.
        pageIndicator.setVisibility(
            if ((slidingImages?.size ?: 0) < 2) {
                View.GONE
            } else {
                View.VISIBLE
            }
        )
    }

}
