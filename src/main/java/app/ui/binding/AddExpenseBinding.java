/*
 * Holds the add-expense form's views. inflate builds activity_add_expense with no parent, and the
 * constructor resolves every field through find, which fails on the first absent id in field
 * order. headerLayout and footerLayout hold the expense and income save buttons respectively.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pos.goe.R;

/**
 * The new-expense form (activity_add_expense): category row, amount, note and the two save buttons
 * (headerLayout saves an expense, footerLayout an income).
 */
public final class AddExpenseBinding {
  @NonNull
  public final LinearLayout rootLayout;
  public final ImageButton backButton;
  public final LinearLayout firstCard;
  public final TextView titleText;
  public final EditText previewPanel;
  public final EditText noteText;
  public final Button headerLayout;
  public final Button footerLayout;

  private AddExpenseBinding(@NonNull LinearLayout root) {
    this.rootLayout = root;
    backButton = find(root, R.id.btn_back);
    firstCard = find(root, R.id.category_layout);
    titleText = find(root, R.id.tv_category);
    previewPanel = find(root, R.id.amount_input);
    noteText = find(root, R.id.note_input);
    headerLayout = find(root, R.id.btn_save_expense);
    footerLayout = find(root, R.id.btn_save_income);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Returns the view typed as whatever the caller's field needs. The cast is unchecked, so a
   * widget of another type fails with ClassCastException at the assignment, while a missing id
   * throws NullPointerException with the full resource name.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static AddExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return new AddExpenseBinding((LinearLayout) inflater.inflate(R.layout.activity_add_expense, null, false));
  }
}
