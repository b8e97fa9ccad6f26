/*
 * Binds the views of layout dialog_receipt_printer_setup: a close image button, a RecyclerView
 * (rvPrinterList) and a cancel button under a LinearLayout root. Callers either inflate the
 * layout, which then goes through bind, or hand an already inflated view straight to bind. bind is
 * where every required child is looked up, and a missing one makes construction fail before any
 * binding object exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pos.goe.R;

/**
 * Views of the on-hold orders dialog: close and cancel buttons and the list of held orders.
 */
public final class DialogReceiptPrinterSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseCard;

  @NonNull
  public final RecyclerView rvPrinterList;

  @NonNull
  public final Button btnCancel;

  private DialogReceiptPrinterSetupBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCloseCard, @NonNull RecyclerView rvPrinterList, @NonNull Button btnCancel) {
    this.rootView = rootView;
    this.btnCloseCard = btnCloseCard;
    this.rvPrinterList = rvPrinterList;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceiptPrinterSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReceiptPrinterSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout
    // parameters and the returned view is the layout's own root rather than parent; adding it by
    // hand afterwards keeps that root for bind.
    View root = inflater.inflate(R.layout.dialog_receipt_printer_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReceiptPrinterSetupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so a break out of the labelled block
    // leaves id naming the first view not found, checked in the order close button, list, cancel
    // button.
    missingId: {
      id = R.id.btn_close_card;
      ImageButton btnCloseCard = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCard == null) {
        break missingId;
      }

      id = R.id.rv_printer_list;
      RecyclerView rvPrinterList = ViewBindings.findChildViewById(rootView, id);
      if (rvPrinterList == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast throws ClassCastException if the root of
      // the inflated layout is not a LinearLayout.
      return new DialogReceiptPrinterSetupBinding((LinearLayout) rootView, btnCloseCard, rvPrinterList, btnCancel);
    }
    // Turns the failing id into its package:type/entry resource name so the exception says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
