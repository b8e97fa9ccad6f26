/*
 * Wraps the select-entry dialog's inflated views. inflate creates the layout detached and looks up
 * the title, the list and the close button in that order. It returns a binding only if all three
 * exist; otherwise it throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * The dialog that lists several chosen lines of one product so one of them can be picked (bundle
 * picker; layout dialog_select_entry): title, list and close button.
 */
public final class SelectEntryDialogBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button button;

    public SelectEntryDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView title,
            @NonNull RecyclerView recyclerView, @NonNull Button button) {
        this.rootView = rootView;
        this.title = title;
        this.recyclerView = recyclerView;
        this.button = button;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectEntryDialogBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_select_entry, null, false);
        // id tracks the current lookup so the final throw reports whichever of the three views
        // came back null first. For example, if the title and list are found but the button is
        // not, the message names btn_close_select_entry.
        int id = R.id.tv_select_entry_title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.rv_select_entry;
            RecyclerView list = ViewBindings.findChildViewById(view, id);
            if (list != null) {
                id = R.id.btn_close_select_entry;
                Button button = ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    // The cast assumes the layout's top element is a FrameLayout; any other root
                    // type raises ClassCastException here rather than the missing-view error.
                    return new SelectEntryDialogBinding((FrameLayout) view, title, list, button);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
