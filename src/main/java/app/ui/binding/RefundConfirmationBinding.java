/*
 * Gives typed access to the views of the refund confirmation layout activity_refund_confirmation.
 * These are the refunded product list, the subtotal, the discount and tax rows, a list of tax
 * items, the two totals and the refund button. inflate passes the inflated view to bind, which
 * calls the private constructor. There the root is cast to ConstraintLayout and each child is
 * fetched through find in declaration order, so the first missing id throws a NullPointerException
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/**
 * Binds the refund confirmation page (RefundConfirmationActivity): the refunded lines and totals.
 */
public final class RefundConfirmationBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton backButton;
    @NonNull public final RecyclerView rvProduct;
    @NonNull public final TextView tvSubtotal;
    @NonNull public final LinearLayout layoutDiscount;
    @NonNull public final TextView tvDiscountName;
    @NonNull public final TextView tvDiscountAmount;
    @NonNull public final LinearLayout layoutTax;
    @NonNull public final TextView tvTaxName;
    @NonNull public final TextView tvTaxAmount;
    @NonNull public final LinearLayout layoutTaxItems;
    @NonNull public final RecyclerView rvTaxItems;
    @NonNull public final TextView tvTotal;
    @NonNull public final TextView tvRefundTotal;
    @NonNull public final Button refundButton;

    private RefundConfirmationBinding(@NonNull View view) {
        this.root = (ConstraintLayout) view;
        this.backButton = find(view, R.id.refund_confirm_back);
        this.rvProduct = find(view, R.id.refund_confirm_products);
        this.tvSubtotal = find(view, R.id.refund_confirm_subtotal);
        // The discount and tax rows are bound both as LinearLayout containers and as their name
        // and amount TextViews, which are looked up across the whole tree by their own ids rather
        // than within the row.
        this.layoutDiscount = find(view, R.id.refund_confirm_row_discount);
        this.tvDiscountName = find(view, R.id.refund_confirm_discount);
        this.tvDiscountAmount = find(view, R.id.refund_confirm_discount_value);
        this.layoutTax = find(view, R.id.refund_confirm_row_tax);
        this.tvTaxName = find(view, R.id.refund_confirm_tax);
        this.tvTaxAmount = find(view, R.id.refund_confirm_tax_value);
        this.layoutTaxItems = find(view, R.id.refund_confirm_layout_tax_items);
        // A second RecyclerView, separate from rvProduct; like it, it shows no rows until a
        // LayoutManager and an adapter are attached.
        this.rvTaxItems = find(view, R.id.refund_confirm_tax_items);
        this.tvTotal = find(view, R.id.refund_confirm_total);
        // tvTotal and tvRefundTotal come from different ids, refund_confirm_total and
        // refund_confirm_refund_total.
        this.tvRefundTotal = find(view, R.id.refund_confirm_refund_total);
        this.refundButton = find(view, R.id.refund_confirm_refund);
    }

    /** A missing view throws, naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast is unchecked; the class is actually checked at the field assignment, which
        // throws ClassCastException for a mismatched view.
        return (T) found;
    }

    @NonNull
    public static RefundConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefundConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_refund_confirmation, parent, attachToParent));
    }

    @NonNull
    public static RefundConfirmationBinding bind(@NonNull View view) {
        return new RefundConfirmationBinding(view);
    }
}
