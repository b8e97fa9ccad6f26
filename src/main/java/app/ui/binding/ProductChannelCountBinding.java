/*
 * Inflates item_product_channel_count and binds its LinearLayout root, four text views and two
 * RecyclerViews for one product row. The public constructor also lets a caller bind views it has
 * found itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/**
 * A product row of the orders overview (layout item_product_channel_count): name, total quantity,
 * package contents, variants, note, and the per-channel counts.
 */
public final class ProductChannelCountBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView productNameView;
    @NonNull public final TextView quantityView;
    @NonNull public final TextView paketView;
    @NonNull public final RecyclerView variantsView;
    @NonNull public final TextView noteView;
    @NonNull public final RecyclerView channelsView;

    public ProductChannelCountBinding(@NonNull LinearLayout root, @NonNull TextView productNameView,
            @NonNull TextView quantityView, @NonNull TextView paketView, @NonNull RecyclerView variantsView,
            @NonNull TextView noteView, @NonNull RecyclerView channelsView) {
        this.root = root;
        this.productNameView = productNameView;
        this.quantityView = quantityView;
        this.paketView = paketView;
        this.variantsView = variantsView;
        this.noteView = noteView;
        this.channelsView = channelsView;
    }

    @NonNull
    public static ProductChannelCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_product_channel_count, parent, false);
        // attachToParent true with a null parent skips addView instead of throwing.
        if (attachToParent && parent != null) parent.addView(view);
        // Each findViewById result is inferred as its constructor parameter's type, so a widget of
        // another type throws ClassCastException here. An ID not in the layout passes null, which
        // the @NonNull marks do not stop at runtime.
        return new ProductChannelCountBinding((LinearLayout) view,
                view.findViewById(R.id.product_channel_name),
                view.findViewById(R.id.product_channel_quantity),
                view.findViewById(R.id.product_channel_paket),
                view.findViewById(R.id.product_channel_variants),
                view.findViewById(R.id.product_channel_note),
                view.findViewById(R.id.product_channel_channels));
    }
}
