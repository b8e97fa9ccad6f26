/*
 * Inflates layout dialog_excess_credit without a parent and wraps its LinearLayout root with one
 * text view and two buttons, found by ids tv_second_entry, btn_excess_ok and btn_excess_action.
 * The public constructor lets callers build the binding from views they already hold instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pos.goe.R;

/**
 * The two-button confirm dialog of PosHelper.showDialogWithActions (layout dialog_excess_credit):
 * the message (tvSecondEntry), a dismiss button (btnOk) and the action button (btnCerrarCaja).
 */
public final class ExcessCreditDialogBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView tvSecondEntry;
    @NonNull public final Button btnOk;
    @NonNull public final Button btnCerrarCaja;

    public ExcessCreditDialogBinding(@NonNull LinearLayout root, @NonNull TextView tvSecondEntry,
            @NonNull Button btnOk, @NonNull Button btnCerrarCaja) {
        this.root = root;
        this.tvSecondEntry = tvSecondEntry;
        this.btnOk = btnOk;
        this.btnCerrarCaja = btnCerrarCaja;
    }

    @NonNull
    public static ExcessCreditDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout_* attributes from the XML are ignored at inflation;
        // the cast requires a LinearLayout root.
        View view = inflater.inflate(R.layout.dialog_excess_credit, null, false);
        return new ExcessCreditDialogBinding((LinearLayout) view,
                view.findViewById(R.id.tv_second_entry),
                view.findViewById(R.id.btn_excess_ok),
                view.findViewById(R.id.btn_excess_action));
    }
}
