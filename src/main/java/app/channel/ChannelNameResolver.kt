/*
 * Looks up channel labels and icons by resource name at run time, with fallbacks when no resource
 * matches. It also answers the screen size, orientation and column questions the grids ask.
 */
package app.channel

import app.discount2.toDisplayItems
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.widget.ImageView
import com.pos.goe.data.model.base.ChannelModel

/**
 * Sales channel labels and icons (the channels are take out, dine in and delivery, whose id and
 * icon name the app's string and drawable of the same name), and the screen measures the product
 * and category grids are laid out by.
 */
object ChannelNameResolver {

    /** The app's string named like the channel id, else the channel's stored name ("" for none). */
    @JvmStatic
    fun getChannelName(context: Context, channel: ChannelModel?): String {
        // getIdentifier returns 0 when no string of that name exists; a null channel or id
        // searches for an empty name.
        val id = context.resources.getIdentifier(channel?.id.orEmpty(), "string", context.packageName)
        return if (id != 0) context.getString(id) else channel?.name.orEmpty()
    }

    /** Shows the drawable named by the channel's icon; an unknown icon leaves the view as it is. */
    @JvmStatic
    fun loadChannelIcon(view: ImageView, channel: ChannelModel?) {
        // The icon name is resolved against the view's own package, in the same way as the name
        // lookup above.
        val id = view.resources.getIdentifier(channel?.icon.orEmpty(), "drawable", view.context.packageName)
        if (id != 0) view.setImageResource(id)
    }

    /**
     * True when the size bits are LARGE or XLARGE. The infix and binds tighter than >=, so the
     * masked value is the one compared.
     */
    @JvmStatic
    fun isLargeScreen(resources: Resources): Boolean =
        resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The name AddItemActivity's grid asks by (= isLargeScreen). */
    @JvmStatic
    fun isLandscape(resources: Resources): Boolean = isLargeScreen(resources)

    /**
     * True only for the XLARGE size bits, so a LARGE screen gives false here but true from
     * isLargeScreen.
     */
    @JvmStatic
    fun isXLargeScreen(resources: Resources): Boolean =
        resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_XLARGE

    /** Grid columns for product and category tiles: 3 upright, 5 on its side. */
    @JvmStatic
    fun getColumnCount(resources: Resources): Int =
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 5 else 3

    /** The channel's products and discounts of [produkChannelDiskonList] (app.discount2's toDisplayItems). */
    @JvmStatic
    fun resolveDiscounts(selectedChannelId: String?, produkChannelDiskonList: List<Any?>) = selectedChannelId.toDisplayItems(produkChannelDiskonList)
}
