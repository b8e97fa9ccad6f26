/*
 * Inflates the per-channel price screen and checks its views in order, throwing with the resource
 * name of the first one absent. The take-out row is not stored as a plain view. Once found, it is
 * handed to InputFormBinding.bind, and the resulting nested binding is kept under two field names.
 * The container and buttons are stored as they were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * Views of the per-channel price screen (SetChannelPriceActivity, layout activity_set_channel_price):
 * the take-out row with the product's own price and tax (inputForm, also headerRow), the container
 * the other channels' rows go in, and the back, cancel and confirm buttons.
 */
public final class SetChannelPriceBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final InputFormBinding inputForm;
    @NonNull
    public final InputFormBinding headerRow;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;

    /**
     * The single inputForm argument fills both inputForm and headerRow, so the two names refer to
     * one nested binding object, and a value set through one is read back through the other.
     */
    public SetChannelPriceBinding(@NonNull LinearLayout root, @NonNull ImageButton backButton,
            @NonNull InputFormBinding inputForm, @NonNull LinearLayout container, @NonNull Button cancelButton,
            @NonNull Button confirmButton) {
        this.root = root;
        this.backButton = backButton;
        this.inputForm = inputForm;
        this.headerRow = inputForm;
        this.container = container;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SetChannelPriceBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_set_channel_price, null, false);
        // id is reassigned before each lookup so the throw names the first missing view. Ids of
        // views inside the take-out row never pass through this variable.
        int id = R.id.btn_back_channel_price;
        ImageButton backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.row_channel_take_out;
            // Typed as a plain View because it is needed only as the argument to
            // InputFormBinding.bind.
            View header = ViewBindings.findChildViewById(view, id);
            if (header != null) {
                // Bound as soon as the row is found, before the later checks, so if
                // InputFormBinding.bind throws, that error comes before any check of the container
                // or the buttons.
                InputFormBinding inputForm = InputFormBinding.bind(header);
                id = R.id.layout_channel_rows;
                LinearLayout container = ViewBindings.findChildViewById(view, id);
                if (container != null) {
                    id = R.id.btn_cancel_channel_price;
                    Button cancelButton = ViewBindings.findChildViewById(view, id);
                    if (cancelButton != null) {
                        id = R.id.btn_save_channel_price;
                        Button confirmButton = ViewBindings.findChildViewById(view, id);
                        if (confirmButton != null) {
                            // The cast assumes the layout's root element is a LinearLayout; any
                            // other type raises ClassCastException here.
                            return new SetChannelPriceBinding((LinearLayout) view, backButton, inputForm, container,
                                    cancelButton, confirmButton);
                        }
                    }
                }
            }
        }
        // Reached when any of the five outer lookups returned null; id still holds that lookup's
        // resource, for example btn_save_channel_price if only the confirm button is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
