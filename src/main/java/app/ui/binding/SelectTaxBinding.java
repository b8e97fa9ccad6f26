/*
 * Carries the tax picker's four views from the code that finds them to the code that uses them.
 * The constructor only stores the views, and getRoot hands back the root so it can be shown.
 */
package app.ui.binding;

import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the tax picker (SelectTaxActivity, layout 2131558484, which the activity inflates and
 * checks itself): back button, tax list and the confirm button.
 */
public final class SelectTaxBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageButton button;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FloatingActionButton addButton;

    /**
     * kind is the layout number the caller built this for; only the tax picker's (6) exists.
     */
    public SelectTaxBinding(@NonNull ConstraintLayout root, @NonNull ImageButton button,
            @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton addButton, int kind) {
        // Each view is stored exactly as passed, with no null check, so a null argument stays null
        // in its final field for the binding's lifetime.
        this.root = root;
        this.button = button;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
