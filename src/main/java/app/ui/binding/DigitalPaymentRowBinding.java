/*
 * Inflates one row of layout item_digital_payment and holds its LinearLayout root with four text
 * views for title, amount, date and status. Only the parent-taking inflate exists, so a list's
 * container can supply the row's layout parameters; the public constructor accepts views a caller
 * already holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pos.goe.R;

/**
 * A row of the digital payment (QRIS) report list (layout item_digital_payment): title, amount,
 * date and status.
 */
public final class DigitalPaymentRowBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView titleText;
    @NonNull public final TextView amountText;
    @NonNull public final TextView dateText;
    @NonNull public final TextView statusText;

    public DigitalPaymentRowBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull TextView amountText, @NonNull TextView dateText, @NonNull TextView statusText) {
        this.root = root;
        this.titleText = titleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.statusText = statusText;
    }

    @NonNull
    public static DigitalPaymentRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_digital_payment, parent, false);
        // Attaching is skipped when parent is null, so inflate(inflater, null, true) returns an
        // unattached row instead of throwing.
        if (attachToParent && parent != null) parent.addView(view);
        // The root must be a LinearLayout; each TextView is found under it by its
        // digital_payment_* id.
        return new DigitalPaymentRowBinding((LinearLayout) view,
                view.findViewById(R.id.digital_payment_title),
                view.findViewById(R.id.digital_payment_amount),
                view.findViewById(R.id.digital_payment_date),
                view.findViewById(R.id.digital_payment_status));
    }
}
