/*
 * Inflates the current-drawer page and resolves its fourteen text views and buttons once, so
 * callers can fill in the opener, start time, starting cash, per-method sales, refunds, income,
 * expense and expected cash and wire the two buttons. Every lookup goes through find, which throws
 * a NullPointerException naming the missing resource, so a returned binding never holds a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pos.goe.R;

/**
 * The current drawer page (fragment_current_drawer): who opened it and when, the starting cash, the
 * live sales and cash flow totals, the expected cash and the end and close buttons.
 */
public final class FragmentCurrentDrawerBinding {
  @NonNull
  public final LinearLayout root;
  public final TextView userNameView;
  public final TextView startDateView;
  public final TextView startingCashView;
  public final TextView totalText;
  public final TextView cashText;
  public final TextView cardText;
  public final TextView digitalText;
  public final TextView paylaterText;
  public final TextView refundText;
  public final TextView incomeText;
  public final TextView expenseText;
  public final TextView expectedCashText;
  public final Button endDrawerButton;
  public final Button closeButton;

  private FragmentCurrentDrawerBinding(@NonNull LinearLayout root) {
    this.root = root;
    userNameView = find(root, R.id.tv_user_name);
    startDateView = find(root, R.id.tv_start_drawer);
    startingCashView = find(root, R.id.tv_cash_starting);
    totalText = find(root, R.id.tv_sales_total);
    cashText = find(root, R.id.tv_sales_cash);
    cardText = find(root, R.id.tv_sales_card);
    digitalText = find(root, R.id.tv_sales_digital);
    paylaterText = find(root, R.id.tv_sales_paylater);
    refundText = find(root, R.id.tv_sales_refund);
    incomeText = find(root, R.id.tv_income_total);
    expenseText = find(root, R.id.tv_expense_total);
    expectedCashText = find(root, R.id.tv_expected_cash);
    endDrawerButton = find(root, R.id.btn_end_drawer);
    closeButton = find(root, R.id.btn_close_drawer_page);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The result type comes from the caller's assignment target; a view of the wrong class fails
   * there with a ClassCastException.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static FragmentCurrentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form builds a detached view with no parent, for callers that add it to a
    // container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false keeps the returned view the layout root
    // while giving it layout params for that parent; addView then attaches it only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_current_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentCurrentDrawerBinding((LinearLayout) root);
  }
}
