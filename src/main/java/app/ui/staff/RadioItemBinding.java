/*
 * Holds a row's root view and its radio button, together with an int kind that callers check to
 * tell the layouts apart; the constructor only stores its arguments.
 */
package app.ui.staff;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

/**
 * Holds a row whose root is its radio button (a staff choice). The kind says which layout it is.
 */
public final class RadioItemBinding {
  public final int kind;

  @NonNull
  public final View root;

  @NonNull
  public final RadioButton radioButton;

  public RadioItemBinding(int paramKind, @NonNull View paramRoot, @NonNull RadioButton paramRadioButton) {
    this.kind = paramKind;
    this.root = paramRoot;
    this.radioButton = paramRadioButton;
  }
}
