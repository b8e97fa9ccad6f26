/*
 * Immutable pair of a bottom bar's action button and its optional empty-state view, both fixed by
 * the constructor. Callers cast each one to the view type their layout uses.
 */
package app.databinding;

import androidx.annotation.Nullable;

/**
 * A bottom action bar: its button and, where the layout has one, the view shown when the list above
 * it is empty. Typed Object because each layout puts its own view types in them.
 */
public final class ButtonBinding {
    public final Object actionButton;

    @Nullable
    public final Object emptyLayout;

    public ButtonBinding(Object actionButton, @Nullable Object emptyLayout) {
        this.actionButton = actionButton;
        this.emptyLayout = emptyLayout;
    }
}
