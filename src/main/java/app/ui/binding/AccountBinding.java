/*
 * Holds the views of two unrelated layouts under one type. inflateRefundRow goes through the
 * public constructor and fills only the three Object fields. bind goes through the private
 * constructor, leaves those three null, and fills the mutable printer fields afterwards. A caller
 * therefore has to know which factory made an instance, because the other layout's fields read as
 * null.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pos.goe.R;

/**
 * One name for the bindings of several layouts; the fields are typed Object because each layout
 * puts its own view types in them, so a reader casts to the type its layout holds.
 */
public final class AccountBinding {
    @NonNull
    public final View root;

    public final Object checkBox;

    public final Object nameText;

    public final Object priceText;

    /**
     * A refund page row (item_refund_product): a check box, the product's name and its price.
     */
    public AccountBinding(@NonNull View root, @NonNull MaterialCheckBox checkBox, @NonNull TextView nameText, @NonNull TextView priceText) {
        this.root = root;
        this.checkBox = checkBox;
        this.nameText = nameText;
        this.priceText = priceText;
    }

    /**
     * Inflates without attaching, then checks the three views in order. id always holds the lookup
     * being tried, so the exception names the first view that is not found. Example: the check box
     * is found but the name is not, so id is refund_row_name when the throw is reached.
     */
    @NonNull
    public static AccountBinding inflateRefundRow(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_refund_product, parent, false);
        int id = R.id.refund_row_check;
        MaterialCheckBox checkBox = view.findViewById(id);
        if (checkBox != null) {
            id = R.id.refund_row_name;
            TextView nameText = view.findViewById(id);
            if (nameText != null) {
                id = R.id.refund_row_price;
                TextView priceText = view.findViewById(id);
                if (priceText != null) {
                    return new AccountBinding(view, checkBox, nameText, priceText);
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int id into its
        // readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /** The USB printer screen (activity_printer_setup_usb, PrinterUsbActivity), filled by bind(view). */
    public PaperWidthBinding preview;
    /** Removes the USB printer. */
    public Button button1;
    /** Stores the connected USB printer. */
    public Button button2;
    public ImageButton backButton;

    /**
     * The fields are assigned one by one after construction. They stay null until this returns,
     * and they can be reassigned later because they are not final.
     */
    @NonNull
    public static AccountBinding bind(@NonNull View view) {
        AccountBinding binding = new AccountBinding(view);
        // The paper toggle group and its two width buttons go together into one PaperWidthBinding.
        binding.preview = new PaperWidthBinding(
            (MaterialButtonToggleGroup) PaperWidthBinding.find(view, R.id.printer_usb_paper),
            (MaterialButton) PaperWidthBinding.find(view, R.id.printer_usb_paper_58),
            (MaterialButton) PaperWidthBinding.find(view, R.id.printer_usb_paper_80));
        binding.button1 = (Button) PaperWidthBinding.find(view, R.id.printer_usb_disconnect);
        binding.button2 = (Button) PaperWidthBinding.find(view, R.id.printer_usb_connect);
        binding.backButton = (ImageButton) PaperWidthBinding.find(view, R.id.printer_usb_back);
        return binding;
    }

    private AccountBinding(@NonNull View root) {
        this.root = root;
        this.checkBox = null;
        this.nameText = null;
        this.priceText = null;
    }
}
