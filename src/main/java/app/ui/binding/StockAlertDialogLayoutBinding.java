/*
 * Inflates the stock alert dialog layout and finds its close button, title and off button,
 * returning them in one binding. The lookups are nested, so each runs only after the one before it
 * succeeds. id keeps the last id tried, which lets the single throw at the end name the first view
 * that is missing.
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
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * The stock alert dialog of the product stock overview (layout stock_alert_dialog_layout): its text,
 * a close button and the button that turns the product's alert off.
 */
public final class StockAlertDialogLayoutBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final Button btnActivate;

    public StockAlertDialogLayoutBinding(@NonNull LinearLayout root, @NonNull ImageButton btnClose,
            @NonNull TextView dialogTitle, @NonNull Button btnActivate) {
        this.root = root;
        this.btnClose = btnClose;
        this.dialogTitle = dialogTitle;
        this.btnActivate = btnActivate;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static StockAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.stock_alert_dialog_layout, parent, false);
        // The view is inflated unattached and added by hand only when a parent exists, so the
        // inflated root is what gets bound even when attaching.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        int id = R.id.btn_close_stock_alert;
        // findChildViewById searches the root's children, not the root itself.
        ImageButton close = ViewBindings.findChildViewById(view, id);
        if (close != null) {
            id = R.id.tv_stock_alert_title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.btn_stock_alert_off;
                Button activate = ViewBindings.findChildViewById(view, id);
                if (activate != null) {
                    return new StockAlertDialogLayoutBinding((LinearLayout) view, close, title, activate);
                }
            }
        }
        // Reached only when a lookup returned null. For example, with the close button found but
        // no title, id still holds tv_stock_alert_title, so that name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
