/*
 * Gives typed access to ten views of the refund receipt layout activity_receipt_refund and to its
 * ConstraintLayout root. inflate inflates the layout and passes the result to bind, which only
 * calls the private constructor. The constructor then fetches each child through find, in
 * declaration order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pos.goe.R;

/**
 * Binds the refund receipt shown after a refund (ReceiptRefundActivity).
 */
public final class ReceiptRefundBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton backButton;
    @NonNull public final ImageView actionImage;
    @NonNull public final TextView idText;
    @NonNull public final TextView dateText;
    @NonNull public final TextView totalText;
    /**
     * Holds the ImageView with id receipt_refund_qr; actionImage likewise holds
     * receipt_refund_share.
     */
    @NonNull public final ImageView BarcodeImage;
    @NonNull public final TextView receiptNumberText;
    @NonNull public final Button primaryButton;
    @NonNull public final Button secondaryButton;
    @NonNull public final Button tertiaryButton;

    private ReceiptRefundBinding(@NonNull View view) {
        // The root cast runs first, so a view that is not a ConstraintLayout throws
        // ClassCastException before any child is looked up.
        this.root = (ConstraintLayout) view;
        this.backButton = find(view, R.id.receipt_refund_back);
        this.actionImage = find(view, R.id.receipt_refund_share);
        this.idText = find(view, R.id.receipt_refund_id);
        this.dateText = find(view, R.id.receipt_refund_date);
        this.totalText = find(view, R.id.receipt_refund_total);
        this.BarcodeImage = find(view, R.id.receipt_refund_qr);
        this.receiptNumberText = find(view, R.id.receipt_refund_number);
        // The done, print and receipts buttons are stored in primaryButton, secondaryButton and
        // tertiaryButton respectively.
        this.primaryButton = find(view, R.id.receipt_refund_done);
        this.secondaryButton = find(view, R.id.receipt_refund_print);
        this.tertiaryButton = find(view, R.id.receipt_refund_receipts);
    }

    /** A missing view throws, naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast to T is erased, so the class is really checked where the result is assigned to
        // a field in the constructor; a view of the wrong class throws ClassCastException there,
        // not here.
        return (T) found;
    }

    @NonNull
    public static ReceiptRefundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReceiptRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_receipt_refund, parent, attachToParent));
    }

    @NonNull
    public static ReceiptRefundBinding bind(@NonNull View view) {
        return new ReceiptRefundBinding(view);
    }
}
