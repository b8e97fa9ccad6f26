/*
 * Reuses PrinterFormBinding's lookups for layout activity_edit_printer_lan: inflate inflates that
 * layout without a parent and passes the root to the superclass constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.pos.goe.R;

/** The LAN printer editor's form (activity_edit_printer_lan: secondaryButton saves, tertiaryButton tests). */
public class EditPrinterFormBinding extends PrinterFormBinding {

  protected EditPrinterFormBinding(View view) {
    super(view);
  }

  @NonNull
  public static EditPrinterFormBinding inflate(@NonNull LayoutInflater inflater) {
    return new EditPrinterFormBinding(inflater.inflate(R.layout.activity_edit_printer_lan, null, false));
  }
}
