/*
 * Inflates the receipt detail layout and binds its twenty-five child views in one constructor,
 * each through find, which throws on the first missing id. bind is the shared entry point: inflate
 * passes its result there, and a caller with an already inflated view can call bind directly.
 * Fields are assigned in declaration order, so lookups and failures follow that order. The root
 * must be a ConstraintLayout.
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
 * Binds the detail page of one sale receipt (ReceiptDetailFragment).
 */
public final class TransactionDetailBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton backButton;
    @NonNull public final ImageButton shareButton;
    @NonNull public final ImageButton infoButton;
    @NonNull public final Button printButton;
    @NonNull public final Button refundButton;
    @NonNull public final LinearLayout buttonsLayout;
    @NonNull public final TextView titleText;
    @NonNull public final TextView dateText;
    @NonNull public final TextView statusText;
    @NonNull public final TextView paymentText;
    @NonNull public final TextView customerText;
    @NonNull public final TextView channelText;
    @NonNull public final RecyclerView itemsRecycler;
    @NonNull public final RecyclerView serviceChargeRecycler;
    @NonNull public final TextView subtotalText;
    @NonNull public final LinearLayout discountRow;
    @NonNull public final TextView discountLabel;
    @NonNull public final TextView discountValue;
    @NonNull public final LinearLayout taxRow;
    @NonNull public final TextView taxLabel;
    @NonNull public final TextView taxValue;
    @NonNull public final TextView totalText;
    @NonNull public final RecyclerView receiptsRecycler;
    @NonNull public final LinearLayout extraItemsLayout;
    @NonNull public final RecyclerView extraItemsRecycler;

    /**
     * The cast runs first, so a wrong root type fails with ClassCastException before any child
     * lookup.
     */
    private TransactionDetailBinding(@NonNull View view) {
        this.root = (ConstraintLayout) view;
        this.backButton = find(view, R.id.detail_button_back);
        this.shareButton = find(view, R.id.detail_button_share);
        this.infoButton = find(view, R.id.detail_button_info);
        this.printButton = find(view, R.id.detail_button_print);
        this.refundButton = find(view, R.id.detail_button_refund);
        this.buttonsLayout = find(view, R.id.detail_layout_buttons);
        this.titleText = find(view, R.id.detail_text_title);
        this.dateText = find(view, R.id.detail_text_date);
        this.statusText = find(view, R.id.detail_text_status);
        this.paymentText = find(view, R.id.detail_text_payment);
        this.customerText = find(view, R.id.detail_text_customer);
        this.channelText = find(view, R.id.detail_text_channel);
        // itemsRecycler, serviceChargeRecycler, receiptsRecycler and extraItemsRecycler are four
        // separate RecyclerViews found by distinct ids.
        this.itemsRecycler = find(view, R.id.detail_recycler_items);
        this.serviceChargeRecycler = find(view, R.id.detail_recycler_service_charge);
        this.subtotalText = find(view, R.id.detail_text_subtotal);
        // Each row is bound along with its label and value views, so a caller can hide a whole row
        // or change only its text.
        this.discountRow = find(view, R.id.detail_row_discount);
        this.discountLabel = find(view, R.id.detail_text_discount);
        this.discountValue = find(view, R.id.detail_text_discount_value);
        this.taxRow = find(view, R.id.detail_row_tax);
        this.taxLabel = find(view, R.id.detail_text_tax);
        this.taxValue = find(view, R.id.detail_text_tax_value);
        this.totalText = find(view, R.id.detail_text_total);
        this.receiptsRecycler = find(view, R.id.detail_recycler_receipts);
        this.extraItemsLayout = find(view, R.id.detail_layout_extra_items);
        this.extraItemsRecycler = find(view, R.id.detail_recycler_extra_items);
    }

    /** A missing view throws, naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        // View.findViewById also matches the root itself, unlike the
        // ViewBindings.findChildViewById lookups in other bindings here.
        View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Unchecked cast: a view of the wrong class passes here and fails with ClassCastException
        // at the field assignment in the constructor.
        return (T) found;
    }

    @NonNull
    public static TransactionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to LayoutInflater.inflate rather than being applied
        // afterwards with addView.
        return bind(inflater.inflate(R.layout.fragment_receipt_detail, parent, attachToParent));
    }

    @NonNull
    public static TransactionDetailBinding bind(@NonNull View view) {
        // Performs every lookup at once; a missing view throws from here and no partial binding is
        // returned.
        return new TransactionDetailBinding(view);
    }
}
