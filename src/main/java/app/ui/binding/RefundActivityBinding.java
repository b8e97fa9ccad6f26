/*
 * Gives typed access to the seven child views of the refund page layout activity_refund and to its
 * ConstraintLayout root, plus refundBar, a wrapper built around the refund button. inflate and
 * bind both end in the private constructor. The constructor casts the root and then looks up each
 * child through find in declaration order, stopping at the first missing id with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/**
 * Binds the refund page (RefundActivity): the sale's product lines to pick from, select all and the refund button.
 */
public final class RefundActivityBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton backButton;
    @NonNull public final ImageButton printButton;
    @NonNull public final TextView titleText;
    @NonNull public final TextView dateText;
    @NonNull public final RecyclerView productList;
    @NonNull public final Button secondaryButton;
    @NonNull public final Button refundButton;
    /** The refund button as the bottom bar the refunded-amount handler updates. */
    @NonNull public final app.databinding.ButtonBinding refundBar;

    private RefundActivityBinding(@NonNull View view) {
        this.root = (ConstraintLayout) view;
        this.backButton = find(view, R.id.refund_page_back);
        this.printButton = find(view, R.id.refund_page_print);
        this.titleText = find(view, R.id.refund_page_title);
        this.dateText = find(view, R.id.refund_page_date);
        this.productList = find(view, R.id.refund_page_products);
        // The select-all button is stored as secondaryButton.
        this.secondaryButton = find(view, R.id.refund_page_select_all);
        this.refundButton = find(view, R.id.refund_page_refund);
        // Built last because it needs refundButton, found on the line above; it receives that same
        // Button object, with null as its second argument.
        this.refundBar = new app.databinding.ButtonBinding(refundButton, null);
    }

    /** A missing view throws, naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The unchecked cast is erased; a view of the wrong class throws ClassCastException at the
        // field assignment that receives it.
        return (T) found;
    }

    @NonNull
    public static RefundActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefundActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // bind receives whatever LayoutInflater.inflate returns for these arguments.
        return bind(inflater.inflate(R.layout.activity_refund, parent, attachToParent));
    }

    @NonNull
    public static RefundActivityBinding bind(@NonNull View view) {
        return new RefundActivityBinding(view);
    }
}
