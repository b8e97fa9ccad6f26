/*
 * Binds the paired printers screen by hand: inflate looks up each required view in turn and fails
 * at once, naming the first one that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** The paired Bluetooth printers list (activity_list_printer_bluetooth). */
public final class ListPrinterBluetoothBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  public final RecyclerView recyclerView;

  private ListPrinterBluetoothBinding(LinearLayout root, ImageButton backButton, RecyclerView recyclerView) {
    this.root = root;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ListPrinterBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the layout's own root comes back unattached, and the
    // caller sets it as content.
    View view = inflater.inflate(R.layout.activity_list_printer_bluetooth, null, false);
    // id always holds the view being looked up, so the exception names the one not found; with the
    // back button present and the list absent, it names printer_list.
    int id = R.id.printer_list_back;
    ImageButton backButton = view.findViewById(id);
    if (backButton != null) {
      id = R.id.printer_list;
      RecyclerView recyclerView = view.findViewById(id);
      if (recyclerView != null) {
        return new ListPrinterBluetoothBinding((LinearLayout) view, backButton, recyclerView);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public LinearLayout getRoot() { return root; }
}
