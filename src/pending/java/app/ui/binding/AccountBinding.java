package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
