/*
 * Holds every view of the credit receipt page: the constructor takes forty-eight views already
 * resolved by its caller, then looks up five action buttons and the footer text inside the root
 * and aliases footerRow1 to qrLayout. Because all fields are final, construction either completes
 * with every reference set or fails inside find with the resource name of the first missing id.
 * Nothing here inflates; the root passed in must already contain the credit_button_* views and
 * credit_text_footer.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pos.goe.R;

/**
 * Binds the credit receipt page (CreditReceiptFragment, layout fragment_receipt_credit). The
 * fragment looks up and passes most views; the action buttons and the footer text are looked up
 * here.
 */
public final class FragmentReceiptCreditBinding {
    /**
     * The ConstraintLayout that every lookup in the constructor searches; it must contain the six
     * id-based views, or construction throws.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageView BarcodeImage;
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final ImageButton closeButton;
    @NonNull public final Button cardButton;
    @NonNull public final Button splitButton;
    @NonNull public final Button actionButton;
    @NonNull public final ImageView logoImage;
    @NonNull public final Button cardButtonSave;
    @NonNull public final ConstraintLayout channelRow;
    @NonNull public final FrameLayout splitBillView;
    @NonNull public final ImageView payImage;
    @NonNull public final ImageView detailsDivider;
    @NonNull public final RelativeLayout discountRow;
    @NonNull public final LinearLayout listContainer;
    @NonNull public final ConstraintLayout serviceChargeContainer;
    @NonNull public final RelativeLayout taxRow;
    @NonNull public final RecyclerView itemsRecycler;
    @NonNull public final RecyclerView taxItemsRecycler;
    @NonNull public final RecyclerView serviceChargeRecycler;
    @NonNull public final RecyclerView receiptList;
    @NonNull public final RecyclerView extraItemList;
    @NonNull public final TextView headerText;
    @NonNull public final TableRow tableRow;
    @NonNull public final TableRow peopleRow;
    @NonNull public final TableRow nameRow;
    @NonNull public final TableRow phoneRow;
    @NonNull public final TableRow addressRow;
    @NonNull public final TableRow emailRow;
    @NonNull public final TableRow extraItemsLayout;
    @NonNull public final TextView noteText;
    @NonNull public final TextView subtotalText;
    @NonNull public final TextView totalText;
    @NonNull public final TextView dateText;
    @NonNull public final TextView tableText;
    @NonNull public final TextView peopleText;
    @NonNull public final TextView customerNameText;
    @NonNull public final TextView customerPhoneText;
    @NonNull public final TextView customerAddressText;
    @NonNull public final TextView customerEmailText;
    @NonNull public final TextView titleText;
    @NonNull public final TextView discountLabel;
    @NonNull public final TextView discountValue;
    @NonNull public final TextView taxLabel;
    @NonNull public final TextView taxValue;
    @NonNull public final TextView channelText;
    @NonNull public final TextView receiptNumberText;
    @NonNull public final LinearLayout qrLayout;
    /**
     * The fields from here to footerRow2 are not constructor arguments; they are filled by lookups
     * at the end of the constructor.
     */
    @NonNull public final ImageButton backButton;
    @NonNull public final Button languageButton;
    @NonNull public final Button payButton;
    @NonNull public final Button printButton;
    @NonNull public final Button orderButton;
    @NonNull public final TextView footerRow2;
    /** The QR section, shown under the receipt unless it is a split bill. */
    @NonNull public final LinearLayout footerRow1;

    public FragmentReceiptCreditBinding(@NonNull ConstraintLayout root, @NonNull ImageView BarcodeImage, @NonNull AppBarLayout appBarLayout, @NonNull ImageButton closeButton, @NonNull Button cardButton, @NonNull Button splitButton, @NonNull Button actionButton, @NonNull ImageView logoImage, @NonNull Button cardButtonSave, @NonNull ConstraintLayout channelRow, @NonNull FrameLayout splitBillView, @NonNull ImageView payImage, @NonNull ImageView detailsDivider, @NonNull RelativeLayout discountRow, @NonNull LinearLayout listContainer, @NonNull ConstraintLayout serviceChargeContainer, @NonNull RelativeLayout taxRow, @NonNull RecyclerView itemsRecycler, @NonNull RecyclerView taxItemsRecycler, @NonNull RecyclerView serviceChargeRecycler, @NonNull RecyclerView receiptList, @NonNull RecyclerView extraItemList, @NonNull TextView headerText, @NonNull TableRow tableRow, @NonNull TableRow peopleRow, @NonNull TableRow nameRow, @NonNull TableRow phoneRow, @NonNull TableRow addressRow, @NonNull TableRow emailRow, @NonNull TableRow extraItemsLayout, @NonNull TextView noteText, @NonNull TextView subtotalText, @NonNull TextView totalText, @NonNull TextView dateText, @NonNull TextView tableText, @NonNull TextView peopleText, @NonNull TextView customerNameText, @NonNull TextView customerPhoneText, @NonNull TextView customerAddressText, @NonNull TextView customerEmailText, @NonNull TextView titleText, @NonNull TextView discountLabel, @NonNull TextView discountValue, @NonNull TextView taxLabel, @NonNull TextView taxValue, @NonNull TextView channelText, @NonNull TextView receiptNumberText, @NonNull LinearLayout qrLayout) {
        this.root = root;
        this.BarcodeImage = BarcodeImage;
        this.appBarLayout = appBarLayout;
        this.closeButton = closeButton;
        this.cardButton = cardButton;
        this.splitButton = splitButton;
        this.actionButton = actionButton;
        this.logoImage = logoImage;
        this.cardButtonSave = cardButtonSave;
        this.channelRow = channelRow;
        this.splitBillView = splitBillView;
        this.payImage = payImage;
        this.detailsDivider = detailsDivider;
        this.discountRow = discountRow;
        this.listContainer = listContainer;
        this.serviceChargeContainer = serviceChargeContainer;
        this.taxRow = taxRow;
        this.itemsRecycler = itemsRecycler;
        this.taxItemsRecycler = taxItemsRecycler;
        this.serviceChargeRecycler = serviceChargeRecycler;
        this.receiptList = receiptList;
        this.extraItemList = extraItemList;
        this.headerText = headerText;
        this.tableRow = tableRow;
        this.peopleRow = peopleRow;
        this.nameRow = nameRow;
        this.phoneRow = phoneRow;
        this.addressRow = addressRow;
        this.emailRow = emailRow;
        this.extraItemsLayout = extraItemsLayout;
        this.noteText = noteText;
        this.subtotalText = subtotalText;
        this.totalText = totalText;
        this.dateText = dateText;
        this.tableText = tableText;
        this.peopleText = peopleText;
        this.customerNameText = customerNameText;
        this.customerPhoneText = customerPhoneText;
        this.customerAddressText = customerAddressText;
        this.customerEmailText = customerEmailText;
        this.titleText = titleText;
        this.discountLabel = discountLabel;
        this.discountValue = discountValue;
        this.taxLabel = taxLabel;
        this.taxValue = taxValue;
        this.channelText = channelText;
        this.receiptNumberText = receiptNumberText;
        this.qrLayout = qrLayout;
        // Field and id pairs to keep in mind when wiring clicks: backButton holds
        // credit_button_info, languageButton credit_button_print, payButton credit_button_refund,
        // printButton credit_button_void and orderButton credit_button_transaction.
        this.backButton = find(root, R.id.credit_button_info);
        this.languageButton = find(root, R.id.credit_button_print);
        this.payButton = find(root, R.id.credit_button_refund);
        this.printButton = find(root, R.id.credit_button_void);
        this.orderButton = find(root, R.id.credit_button_transaction);
        // If any of these six ids is absent, find throws before footerRow1 is set and no binding
        // is returned.
        this.footerRow2 = find(root, R.id.credit_text_footer);
        // footerRow1 and qrLayout are the same object, so hiding or filling one affects the other.
        this.footerRow1 = qrLayout;
    }

    /** A missing view throws, naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends android.view.View> T find(android.view.View view, int id) {
        // A duplicate id in the layout yields whichever match the search reaches first.
        android.view.View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast is unchecked and erased at runtime, so a view of the wrong class passes here
        // and fails with a ClassCastException at the constructor's assignment.
        return (T) found;
    }
}
