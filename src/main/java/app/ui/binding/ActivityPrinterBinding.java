/*
 * Inflates activity_printer and holds references to the printer hub's views, found once so callers
 * never search the tree again. The only factory inflates with no parent and hands the root to the
 * constructor. There is no variant that attaches to a parent, so the caller places the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import com.pos.goe.R;

/**
 * Views of layout activity_printer (PrinterActivity, the printer hub): the saved printers
 * (viewSwitcher), the receipt printer choice (fetchViewFlipper), the card of ways to add a printer
 * (cardPrinterPath: LAN, Bluetooth, USB) and the receipt design / test print rows.
 */
public final class ActivityPrinterBinding {
  public final ConstraintLayout root;
  public final ImageButton backButton;
  public final ImageView imgSettings;
  public final FloatingActionButton fabAddPrinter;
  public final Button btnBarcodePrinter;
  public final Button btnBluetoothBarcode;
  public final LinearLayout layoutPrinterPath;
  public final CardView cardPrinterPath;
  public final Button lanOption;
  public final Button bluetoothOption;
  public final Button usbOption;
  public final LinearLayout layoutReceiptDesign;
  public final LinearLayout layoutTestPrint;
  public final RecyclerView viewSwitcher;
  public final MaterialAutoCompleteTextView fetchViewFlipper;

  /**
   * None of these lookups is checked: a missing id leaves its field null and fails only when the
   * field is used. A root other than a ConstraintLayout throws ClassCastException here.
   */
  private ActivityPrinterBinding(View view) {
    root = (ConstraintLayout) view;
    backButton = view.findViewById(R.id.btn_back);
    imgSettings = view.findViewById(R.id.iv_printer_settings);
    fabAddPrinter = view.findViewById(R.id.fab_add_printer);
    btnBarcodePrinter = view.findViewById(R.id.btn_barcode_printer);
    btnBluetoothBarcode = view.findViewById(R.id.btn_bluetooth_barcode);
    layoutPrinterPath = view.findViewById(R.id.layout_printer_path);
    cardPrinterPath = view.findViewById(R.id.card_printer_path);
    lanOption = view.findViewById(R.id.btn_add_lan_printer);
    bluetoothOption = view.findViewById(R.id.btn_add_bluetooth_printer);
    usbOption = view.findViewById(R.id.btn_add_usb_printer);
    layoutReceiptDesign = view.findViewById(R.id.layout_receipt_design);
    layoutTestPrint = view.findViewById(R.id.layout_test_print);
    // These two field names have no matching id name, so go by the id on the right and the
    // declared type when wiring them.
    viewSwitcher = view.findViewById(R.id.rv_printers);
    fetchViewFlipper = view.findViewById(R.id.actv_receipt_printer);
  }

  public ConstraintLayout getRoot() { return root; }

  public static ActivityPrinterBinding inflate(LayoutInflater inflater) {
    // Because the parent is null, the root's layout_ attributes are not applied until it is added
    // to a container.
    return new ActivityPrinterBinding(inflater.inflate(R.layout.activity_printer, null, false));
  }
}
