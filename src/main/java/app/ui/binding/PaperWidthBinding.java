/*
 * Groups the paper width toggle group with its two buttons. find is the checked ID lookup that
 * PrinterFormBinding uses for every form view.
 */
package app.ui.binding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The printer screens' paper width choice: a single-selection toggle group with the 58 mm and the
 * 80 mm button (the forms call them button58/button80, the USB screen button58mm/button80mm).
 */
public final class PaperWidthBinding {
  public final MaterialButtonToggleGroup root;
  public final MaterialButton button58;
  public final MaterialButton button80;
  public final MaterialButton button58mm;
  public final MaterialButton button80mm;

  public PaperWidthBinding(MaterialButtonToggleGroup root, MaterialButton button58, MaterialButton button80) {
    this.root = root;
    this.button58 = button58;
    this.button80 = button80;
    // button58mm is the same button object as button58, and button80mm the same as button80, so
    // both names act on one view.
    this.button58mm = button58;
    this.button80mm = button80;
  }

  /**
   * Uses findViewById, which also matches the view itself. Instead of returning null it throws
   * NullPointerException with the resource name, and callers cast the result.
   */
  static View find(View view, int id) {
    View found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  public MaterialButtonToggleGroup getRoot() { return root; }
}
