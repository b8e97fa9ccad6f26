/*
 * Builds the subscribe sheet entirely in code as a vertical LinearLayout holding a line of text
 * and a button that starts the plans activity from the view's own context.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.remote.FirestoreDataSource
import com.pos.goe.R
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity

/**
 * The business page's subscribe sheet: a line about the plans and a button to the plans screen.
 * [repository] is the page's data source.
 */
class BusinessSubscribeView(context: Context, val repository: FirestoreDataSource) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        // Converts 16 dp to pixels by the screen density, so on a density-3 screen every side gets
        // 48 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply { setText(R.string.subscribe_sheet_text) })
        addView(Button(context).apply {
            setText(R.string.see_plans)
            setOnClickListener { context.startActivity(Intent(context, SlidingImageSubscriptionActivity::class.java)) }
        })
    }
}
