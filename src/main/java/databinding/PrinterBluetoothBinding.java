/*
 * Gives the Bluetooth printer form second names for the shared PrinterFormBinding views, so code
 * written against those names works on this layout; inflate creates the view and hands it to the
 * superclass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.binding.PrinterFormBinding;
import com.pos.goe.R;

/** The Bluetooth printer editor's form (activity_printer_bluetooth: primaryButton saves, secondaryButton tests). */
public final class PrinterBluetoothBinding extends PrinterFormBinding {
  /** settings.printer.PrinterBluetoothClickListener's names for the form's fields. */
  public final Object printerNameInput;
  public final Object printerAddressInput;
  /** The three "prints for" switches (cashier, kitchen, bar), in the entity's order. */
  public final Object autoCutSwitch;
  public final Object cashDrawerSwitch;
  public final Object beepSwitch;

  private PrinterBluetoothBinding(View view) {
    super(view);
    // The aliases copy the superclass fields once, right after super(view), so each alias holds
    // whatever object that field held at that moment.
    printerNameInput = nameInput;
    printerAddressInput = addressInput;
    autoCutSwitch = cashierSwitch;
    cashDrawerSwitch = kitchenSwitch;
    beepSwitch = barSwitch;
  }

  @NonNull
  public static PrinterBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return new PrinterBluetoothBinding(inflater.inflate(R.layout.activity_printer_bluetooth, null, false));
  }
}
