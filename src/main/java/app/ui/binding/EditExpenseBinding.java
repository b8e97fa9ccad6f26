/*
 * Binds layout activity_edit_expense through the private constructor, which calls find for each id
 * in turn and stops at the first missing one. Some fields are filled by copying another field
 * instead of a new lookup, so rootLayout and root, textCategory and dateText, previewPanel and
 * priceInput always point to one widget each. inflate casts the inflated root to LinearLayout
 * before construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.pos.goe.R;

/**
 * One expense item (activity_edit_expense): its category, time, amount and note, the delete and
 * cancel buttons of today's items and the item's history. previewPanel is the amount input and
 * textCategory the category label, under the names the click handlers use.
 */
public final class EditExpenseBinding {
  @NonNull
  public final LinearLayout root;
  public final LinearLayout rootLayout;
  public final ImageButton backButton;
  public final ImageView logoImage;
  public final LinearLayout firstCard;
  public final TextView dateText;
  public final TextView textCategory;
  public final TextView subtitleText;
  public final TextView amountText;
  public final LinearLayout emailLayout;
  public final TextInputLayout submitRow;
  public final EditText priceInput;
  public final EditText previewPanel;
  public final TextInputLayout passwordLayout;
  public final EditText noteText;
  public final LinearLayout summaryRow;
  public final TextView statusText;
  public final LinearLayout filterRow;
  public final Button cancelButton;
  public final Button confirmButton;
  public final TextView titleText;
  public final RecyclerView itemList;

  private EditExpenseBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.rootLayout = root;
    backButton = find(root, R.id.btn_back);
    logoImage = find(root, R.id.iv_edit);
    firstCard = find(root, R.id.category_layout);
    // dateText is found by tv_category and then shared with textCategory, so text set through
    // either shows in one place.
    dateText = find(root, R.id.tv_category);
    textCategory = dateText;
    subtitleText = find(root, R.id.tv_time);
    // amountText holds tv_updated_at and subtitleText tv_time; the amount itself is entered in
    // priceInput.
    amountText = find(root, R.id.tv_updated_at);
    emailLayout = find(root, R.id.input_layout);
    // submitRow and passwordLayout are the TextInputLayouts around the amount and note inputs.
    submitRow = find(root, R.id.amount_layout);
    priceInput = find(root, R.id.amount_input);
    previewPanel = priceInput;
    passwordLayout = find(root, R.id.note_layout);
    noteText = find(root, R.id.note_input);
    summaryRow = find(root, R.id.summary_layout);
    statusText = find(root, R.id.tv_status);
    filterRow = find(root, R.id.action_layout);
    // cancelButton and confirmButton sit in action_layout, held as filterRow; confirmButton is
    // bound to btn_delete.
    cancelButton = find(root, R.id.btn_cancel);
    confirmButton = find(root, R.id.btn_delete);
    // titleText (tv_history) and itemList, the RecyclerView rv_history, are looked up last.
    titleText = find(root, R.id.tv_history);
    itemList = find(root, R.id.rv_history);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  private static <T extends View> T find(View view, int id) {
    // findViewById returns null for an absent id; throwing here, with the resource name, keeps
    // every field non-null once construction succeeds.
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static EditExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires a LinearLayout root, and with no parent the root's layout_* attributes are
    // not applied at inflation.
    return new EditExpenseBinding((LinearLayout) inflater.inflate(R.layout.activity_edit_expense, null, false));
  }
}
