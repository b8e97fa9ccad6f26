/*
 * Inflates activity_history_detail and binds every view of one drawer record at construction,
 * failing at once if any of them is missing. The static inflate methods produce the root, the
 * private constructor resolves each id through find, and getRoot hands the root back to the
 * caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pos.goe.R;

/**
 * One drawer record (activity_history_detail): user, start, starting cash, sales and cash flow,
 * the expected cash, and for an ended drawer the counted cash, difference, end time and note.
 */
public final class ActivityHistoryDetailBinding {
  @NonNull
  public final LinearLayout root;
  public final ImageButton buttonBack;
  public final Button buttonAction;
  public final TextView textUserName;
  public final TextView textStartDrawer;
  public final TextView textCashStarting;
  public final LinearLayout layoutSales;
  public final TextView textSalesTotal;
  public final TextView textSalesCash;
  public final TextView textSalesCard;
  public final TextView textSalesDigital;
  public final TextView textSalesPaylater;
  public final TextView textSalesRefund;
  public final LinearLayout layoutCashflow;
  public final TextView textIncomeTotal;
  public final TextView textExpenseTotal;
  public final TextView closeTotal;
  public final LinearLayout layoutDrawer;
  public final TextView textExpectedInDrawer;
  public final TextView textActualInDrawer;
  public final TextView textDifference;
  public final LinearLayout layoutClosing;
  public final TextView textEndDrawer;
  public final TextView textNote;

  /**
   * The root must already be a LinearLayout, which the cast in inflate enforces before this runs.
   * Fields are looked up in declaration order, and the first missing id aborts construction, so no
   * half-filled binding is ever returned.
   */
  private ActivityHistoryDetailBinding(@NonNull LinearLayout root) {
    this.root = root;
    buttonBack = find(root, R.id.btn_back);
    buttonAction = find(root, R.id.btn_print);
    textUserName = find(root, R.id.tv_user_name);
    textStartDrawer = find(root, R.id.tv_start_drawer);
    textCashStarting = find(root, R.id.tv_cash_starting);
    layoutSales = find(root, R.id.sales_layout);
    textSalesTotal = find(root, R.id.tv_sales_total);
    textSalesCash = find(root, R.id.tv_sales_cash);
    textSalesCard = find(root, R.id.tv_sales_card);
    textSalesDigital = find(root, R.id.tv_sales_digital);
    textSalesPaylater = find(root, R.id.tv_sales_paylater);
    textSalesRefund = find(root, R.id.tv_sales_refund);
    layoutCashflow = find(root, R.id.cashflow_layout);
    textIncomeTotal = find(root, R.id.tv_income_total);
    textExpenseTotal = find(root, R.id.tv_expense_total);
    // closeTotal is the view with id tv_expected_cash; match on that id when wiring it.
    closeTotal = find(root, R.id.tv_expected_cash);
    layoutDrawer = find(root, R.id.drawer_layout);
    textExpectedInDrawer = find(root, R.id.tv_expected_in_drawer);
    textActualInDrawer = find(root, R.id.tv_actual_in_drawer);
    textDifference = find(root, R.id.tv_difference);
    layoutClosing = find(root, R.id.closing_layout);
    textEndDrawer = find(root, R.id.tv_end_drawer);
    textNote = find(root, R.id.tv_note);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * T is inferred from the assignment target, so a view of the wrong class fails with
   * ClassCastException at the field assignment, not inside this method. A null result throws with
   * the full resource name, in the form package:id/name, so the message identifies the missing
   * view.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // parent without adding the view. The view is attached below only when asked, and
    // attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityHistoryDetailBinding((LinearLayout) root);
  }
}
