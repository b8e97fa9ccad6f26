/*
 * Binds a printer form's views by ID, all through PaperWidthBinding.find, so any missing ID throws
 * with its resource name before construction finishes. The constructor runs the lookups in field
 * order and wraps the paper toggle group and its 58 and 80 buttons in a PaperWidthBinding. inflate
 * builds this class from a single layout, and the protected constructor lets a subclass bind any
 * layout that uses the same IDs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/**
 * The printer form (name, address, paper width, what it prints for, up to three buttons). This
 * class inflates the new LAN printer's layout (activity_printer_lan: tertiaryButton saves);
 * EditPrinterFormBinding and databinding.PrinterBluetoothBinding inflate the other forms' layouts.
 */
public class PrinterFormBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  public final TextInputEditText nameInput;
  public final TextInputEditText addressInput;
  public final PaperWidthBinding paperWidthGroup;
  public final SwitchMaterial cashierSwitch;
  public final SwitchMaterial kitchenSwitch;
  public final SwitchMaterial barSwitch;
  public final Button primaryButton;
  public final Button secondaryButton;
  public final Button tertiaryButton;

  /**
   * When several IDs are missing, lookup order decides which one the exception names: the back
   * button is checked first and the tertiary button last. Each cast throws ClassCastException if
   * the layout uses another widget type for that ID.
   */
  protected PrinterFormBinding(View view) {
    root = (LinearLayout) view;
    backButton = (ImageButton) PaperWidthBinding.find(view, R.id.printer_form_back);
    nameInput = (TextInputEditText) PaperWidthBinding.find(view, R.id.printer_form_name);
    addressInput = (TextInputEditText) PaperWidthBinding.find(view, R.id.printer_form_address);
    // The group is found before its buttons, but find does not check that the buttons sit inside
    // the group.
    paperWidthGroup = new PaperWidthBinding(
        (MaterialButtonToggleGroup) PaperWidthBinding.find(view, R.id.printer_form_paper),
        (MaterialButton) PaperWidthBinding.find(view, R.id.printer_form_paper_58),
        (MaterialButton) PaperWidthBinding.find(view, R.id.printer_form_paper_80));
    cashierSwitch = (SwitchMaterial) PaperWidthBinding.find(view, R.id.printer_form_cashier);
    kitchenSwitch = (SwitchMaterial) PaperWidthBinding.find(view, R.id.printer_form_kitchen);
    barSwitch = (SwitchMaterial) PaperWidthBinding.find(view, R.id.printer_form_bar);
    primaryButton = (Button) PaperWidthBinding.find(view, R.id.printer_form_primary);
    secondaryButton = (Button) PaperWidthBinding.find(view, R.id.printer_form_secondary);
    tertiaryButton = (Button) PaperWidthBinding.find(view, R.id.printer_form_tertiary);
  }

  @NonNull
  public static PrinterFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent drops the root's XML layout params until the view is attached.
    return new PrinterFormBinding(inflater.inflate(R.layout.activity_printer_lan, null, false));
  }

  @NonNull
  public LinearLayout getRoot() { return root; }
}
