/*
 * Caches the title, description and icon views of one slogan row, looked up once by id, so binding
 * does not search the view tree again.
 */
package app.ui.dashboard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pos.goe.R

class SloganViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.title_view)
    val descriptionView: TextView = itemView.findViewById(R.id.description_view)
    val iconView: ImageView = itemView.findViewById(R.id.icon_view)
}
