/*
 * Holds a service charge binding, using its root LinearLayout as the item view and attaching a
 * ClickHandler built from the adapter with argument 0 to its button at construction.
 */
package app.listeners;

import lanes.BaseViewHolder;

import android.widget.Button;
import android.widget.LinearLayout;

import databinding.ServiceChargeItemBinding;

public final class ItemViewHolder extends BaseViewHolder {
    public final ServiceChargeItemBinding binding;

    public ItemViewHolder(MultiTypeAdapter adapter, ServiceChargeItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
        ClickHandler clickHandler = new ClickHandler(adapter, 0);
        ((Button) binding.button).setOnClickListener(clickHandler);
    }
}
