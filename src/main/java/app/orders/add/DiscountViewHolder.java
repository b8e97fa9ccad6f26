/*
 * RecyclerView row holder for a form binding that also keeps the adapter that created it, so row
 * code can reach both.
 */
package app.orders.add;

import androidx.cardview.widget.CardView;
import app.orders.PosListAdapter;
import app.ui.binding.ApplyFormBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class DiscountViewHolder extends RecyclerView.ViewHolder {

   public final PosListAdapter adapter;
   public final ApplyFormBinding binding;

   public DiscountViewHolder(PosListAdapter adapter, ApplyFormBinding binding) {

      // The binding's root must be a CardView, or this cast throws.
      super((CardView) binding.root);

      this.adapter = adapter;
      this.binding = binding;
   }
}
