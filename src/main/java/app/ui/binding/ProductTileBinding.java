/*
 * Inflates item_product_tile, or wraps an existing view, and binds the tile's card root with its
 * six required children. bind checks the children in nested order and stops at the first one
 * absent, using the ID last tried to name it in a NullPointerException. The tile_edit view is held
 * in the field image.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * One tile of the product and discount grids (DiscountAdapter, layout item_product_tile): its
 * colour, name, price or value, the bundle and discount badges and the edit mark.
 */
public final class ProductTileBinding {
    @NonNull
    public final CardView root;
    @NonNull
    public final View colorBackground;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView paketIcon;
    @NonNull
    public final ImageView discountIcon;
    @NonNull
    public final ImageView image;

    public ProductTileBinding(@NonNull CardView root, @NonNull View colorBackground, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull ImageView paketIcon, @NonNull ImageView discountIcon,
            @NonNull ImageView image) {
        this.root = root;
        this.colorBackground = colorBackground;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.paketIcon = paketIcon;
        this.discountIcon = discountIcon;
        this.image = image;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * Inflates without attaching to the parent, so the RecyclerView attaches the row itself.
     */
    @NonNull
    public static ProductTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.item_product_tile, parent, false));
    }

    @NonNull
    public static ProductTileBinding bind(@NonNull View view) {
        // id is updated before each lookup so the throw below names whichever one failed. For
        // example, with tile_paket missing, id is R.id.tile_paket and the two later lookups never
        // run.
        int id = R.id.tile_color;
        View color = ViewBindings.findChildViewById(view, id);
        if (color != null) {
            id = R.id.tile_title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.tile_subtitle;
                TextView subtitle = ViewBindings.findChildViewById(view, id);
                if (subtitle != null) {
                    id = R.id.tile_paket;
                    ImageView paket = ViewBindings.findChildViewById(view, id);
                    if (paket != null) {
                        id = R.id.tile_discount;
                        ImageView discount = ViewBindings.findChildViewById(view, id);
                        if (discount != null) {
                            id = R.id.tile_edit;
                            ImageView edit = ViewBindings.findChildViewById(view, id);
                            if (edit != null) {
                                // The root is cast to CardView only when all six children are
                                // found; a root of another type throws ClassCastException here.
                                return new ProductTileBinding((CardView) view, color, title, subtitle, paket, discount, edit);
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null, because the innermost branch always
        // returns.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
