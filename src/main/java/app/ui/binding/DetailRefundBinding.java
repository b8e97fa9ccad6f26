/*
 * Looks up the refund receipt's buttons, header texts, channel row, product list, subtotal,
 * discount and tax rows, tax item list, total and QR image once, in the constructor. inflate
 * funnels into bind, bind into the constructor, and each field goes through find, so a missing id
 * throws and no binding is built with a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/**
 * Binds the refund receipt page (DetailRefundActivity).
 */
public final class DetailRefundBinding {
    /**
     * root is the given view cast to ConstraintLayout, so the top-level element must be one.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton btnMenu;
    @NonNull public final ImageButton btnShare;
    /**
     * btnClose holds the view with id refund_button_print and btnPrint the one with
     * refund_button_original; the id, not the field name, decides which button each field is.
     */
    @NonNull public final Button btnClose;
    @NonNull public final Button btnPrint;
    @NonNull public final TextView tvReceiptNumber;
    @NonNull public final TextView tvDate;
    @NonNull public final TextView tvStatus;
    @NonNull public final TextView tvReferenceNumber;
    @NonNull public final TextView tvChannel;
    @NonNull public final ImageView imgChannel;
    @NonNull public final RecyclerView rvProducts;
    @NonNull public final TextView tvSubtotal;
    @NonNull public final LinearLayout layoutDiscount;
    @NonNull public final TextView tvDiscountLabel;
    @NonNull public final TextView tvDiscountPrice;
    @NonNull public final LinearLayout layoutTax;
    @NonNull public final TextView tvTaxLabel;
    @NonNull public final TextView tvTaxPrice;
    @NonNull public final LinearLayout layoutItems;
    @NonNull public final RecyclerView rvItems;
    @NonNull public final TextView tvTotal;
    @NonNull public final ImageView BarcodeImage;
    @NonNull public final TextView tvQrLabel;

    /**
     * Every instance comes through bind; lookups run in field order and stop at the first missing
     * view.
     */
    private DetailRefundBinding(@NonNull View view) {
        this.root = (ConstraintLayout) view;
        this.btnMenu = find(view, R.id.refund_button_back);
        this.btnShare = find(view, R.id.refund_button_share);
        this.btnClose = find(view, R.id.refund_button_print);
        this.btnPrint = find(view, R.id.refund_button_original);
        this.tvReceiptNumber = find(view, R.id.refund_text_number);
        this.tvDate = find(view, R.id.refund_text_date);
        this.tvStatus = find(view, R.id.refund_text_status);
        this.tvReferenceNumber = find(view, R.id.refund_text_reference);
        this.tvChannel = find(view, R.id.refund_text_channel);
        this.imgChannel = find(view, R.id.refund_image_channel);
        this.rvProducts = find(view, R.id.refund_recycler_products);
        this.tvSubtotal = find(view, R.id.refund_text_subtotal);
        this.layoutDiscount = find(view, R.id.refund_row_discount);
        this.tvDiscountLabel = find(view, R.id.refund_text_discount);
        this.tvDiscountPrice = find(view, R.id.refund_text_discount_value);
        this.layoutTax = find(view, R.id.refund_row_tax);
        this.tvTaxLabel = find(view, R.id.refund_text_tax);
        this.tvTaxPrice = find(view, R.id.refund_text_tax_value);
        this.layoutItems = find(view, R.id.refund_layout_tax_items);
        this.rvItems = find(view, R.id.refund_recycler_tax_items);
        this.tvTotal = find(view, R.id.refund_text_total);
        this.BarcodeImage = find(view, R.id.refund_image_qr);
        this.tvQrLabel = find(view, R.id.refund_text_qr);
    }

    /** A missing view throws, naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        // The unchecked cast to T is erased at run time, so a view of the wrong class passes here
        // and fails with ClassCastException at the field assignment in the constructor.
        View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    @NonNull
    public static DetailRefundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container LayoutParams until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handed to the inflater itself; when it is true and parent is non-null,
        // LayoutInflater returns parent rather than the layout root, so bind then receives parent
        // and casts that.
        return bind(inflater.inflate(R.layout.activity_detail_refund, parent, attachToParent));
    }

    @NonNull
    public static DetailRefundBinding bind(@NonNull View view) {
        // bind does no checks of its own; the constructor's find calls perform them.
        return new DetailRefundBinding(view);
    }
}
