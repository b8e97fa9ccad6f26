/*
 * Serves as one binding type for several layouts, with each inflate filling its own subset of
 * fields and leaving the rest null. inflate(inflater, parent) builds item_order_product and stores
 * its eight views in the Object slots. inflate(inflater) builds dialog_report_options and fills
 * the typed report fields. The public empty constructor lets an adapter set the slots itself.
 * Every lookup goes through find, so a layout missing any view throws NullPointerException naming
 * it, and root is set to the inflated view in both paths.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

import com.pos.goe.R;

/**
 * One name for the bindings of several layouts. The fields are typed Object because each layout
 * stores a different widget in the same slot; readers cast to what the layout holds.
 * The ongoing-order card (item_order) is filled field by field by its adapter through the empty
 * constructor. The product tile of the order's add-item grid (item_order_product) is filled by
 * inflate(inflater, parent): tvTitle = the package marker, tvTotal = the discount marker, tvPeople =
 * the name, tvRole = the price, tvChannelName = the badge count, rvProducts = the selected marker,
 * ivChannelIcon = the badge frame, statusIcon = the colour frame.
 */
public final class ApplyFormBinding {
  public Object root;
  public Object tvRole;
  public Object rvProducts;
  public Object ivChannelIcon;
  public Object statusIcon;
  public Object tvChannelName;
  public Object tvPeople;
  public Object tvTotal;
  /**
   * Neither inflate sets tvTimer, so it stays null unless a caller assigns it.
   */
  public Object tvTimer;
  public Object tvTitle;

  /** The report options dialog (dialog_report_options, DetailReportActivity), filled by inflate(inflater). */
  public TextView titleText;
  public ImageButton closeButton;
  public MaterialCheckBox allCheckBox;
  /** The "all" box under the name its check listener uses. */
  public MaterialCheckBox checkBox;
  public MaterialCheckBox check1;
  public MaterialCheckBox check2;
  public MaterialCheckBox check3;
  public MaterialCheckBox check4;
  public MaterialCheckBox check5;
  public MaterialCheckBox check6;
  public MaterialCheckBox check7;
  public MaterialCheckBox check8;
  public MaterialCheckBox check9;
  public Button confirmButton;

  /** A contact form's fields (app.adapter.DialogClickListener kind 1, D7.ActionClickListener 13). */
  public Object nameInput;
  /**
   * phoneInput, emailInput and addressInput, like nameInput, are set by neither inflate; callers
   * assign them.
   */
  public Object phoneInput;
  public Object emailInput;
  public Object addressInput;

  /**
   * Leaves every field null; used by adapters that fill the slots one by one.
   */
  public ApplyFormBinding() {
  }

  /**
   * Returns a plain View. The Object slots keep it uncast and the report path casts it, so a
   * widget of another type fails there with ClassCastException.
   */
  private static View find(View view, int id) {
    View found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static ApplyFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // The parent only supplies layout parameters; the tile is never attached here.
    View view = inflater.inflate(R.layout.item_order_product, parent, false);
    ApplyFormBinding binding = new ApplyFormBinding();
    binding.root = view;
    // Slot order follows the class description; readers must cast each Object to the view's real
    // type before use.
    binding.tvTitle = find(view, R.id.iv_paket);
    binding.tvTotal = find(view, R.id.iv_discount);
    binding.tvPeople = find(view, R.id.tv_name);
    binding.tvRole = find(view, R.id.tv_price);
    binding.tvChannelName = find(view, R.id.tv_badge_count);
    binding.rvProducts = find(view, R.id.iv_selected);
    binding.ivChannelIcon = find(view, R.id.badge_container);
    binding.statusIcon = find(view, R.id.color_status);
    return binding;
  }

  /** The report options dialog: which sections an export or print takes, with an "all" box. */
  @NonNull
  public static ApplyFormBinding inflate(@NonNull LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.dialog_report_options, null, false);
    ApplyFormBinding binding = new ApplyFormBinding();
    binding.root = view;
    binding.titleText = (TextView) find(view, R.id.report_options_title);
    binding.closeButton = (ImageButton) find(view, R.id.report_options_close);
    binding.allCheckBox = (MaterialCheckBox) find(view, R.id.report_options_all);
    // checkBox is the same object as allCheckBox, so a listener set under either name reacts to
    // the one "all" box.
    binding.checkBox = binding.allCheckBox;
    binding.check1 = (MaterialCheckBox) find(view, R.id.report_options_1);
    binding.check2 = (MaterialCheckBox) find(view, R.id.report_options_2);
    binding.check3 = (MaterialCheckBox) find(view, R.id.report_options_3);
    binding.check4 = (MaterialCheckBox) find(view, R.id.report_options_4);
    binding.check5 = (MaterialCheckBox) find(view, R.id.report_options_5);
    binding.check6 = (MaterialCheckBox) find(view, R.id.report_options_6);
    binding.check7 = (MaterialCheckBox) find(view, R.id.report_options_7);
    binding.check8 = (MaterialCheckBox) find(view, R.id.report_options_8);
    binding.check9 = (MaterialCheckBox) find(view, R.id.report_options_9);
    binding.confirmButton = (Button) find(view, R.id.report_options_confirm);
    return binding;
  }
}
