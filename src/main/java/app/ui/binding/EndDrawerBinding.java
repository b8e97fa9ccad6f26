/*
 * Binds layout activity_end_drawer, whose LinearLayout root holds the drawer summary text views,
 * two text inputs and two buttons. Both inflate overloads end in the private constructor, which
 * runs find for every id in order and stops with a NullPointerException at the first absent one,
 * so a returned binding has every field set.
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
import com.google.android.material.textfield.TextInputEditText;

import com.pos.goe.R;

/**
 * The end-drawer form (activity_end_drawer): the drawer's user, start and starting cash, its sales
 * and cash flow totals, the expected cash, the counted cash and note, and the end and close buttons.
 */
public final class EndDrawerBinding {
  @NonNull
  public final LinearLayout root;
  public final TextView userName;
  public final TextView startDrawer;
  public final TextView cashStarting;
  public final TextView totalForm;
  public final TextView cashAmount;
  public final TextView cardAmount;
  public final TextView digitalAmount;
  public final TextView payLaterAmount;
  public final TextView refund;
  public final TextView incomeAmount;
  public final TextView expenseAmount;
  public final TextView endDrawerAmount;
  public final TextInputEditText priceInput;
  public final TextInputEditText noteInput;
  public final Button actionButton;
  public final ImageButton closeButton;

  private EndDrawerBinding(@NonNull LinearLayout root) {
    this.root = root;
    // Sales figures come from one id each for total, cash, card, digital, pay later and refund,
    // followed by income, expense and tv_expected_cash, held as endDrawerAmount.
    userName = find(root, R.id.tv_user_name);
    startDrawer = find(root, R.id.tv_start_drawer);
    cashStarting = find(root, R.id.tv_cash_starting);
    totalForm = find(root, R.id.tv_sales_total);
    cashAmount = find(root, R.id.tv_sales_cash);
    cardAmount = find(root, R.id.tv_sales_card);
    digitalAmount = find(root, R.id.tv_sales_digital);
    payLaterAmount = find(root, R.id.tv_sales_paylater);
    refund = find(root, R.id.tv_sales_refund);
    incomeAmount = find(root, R.id.tv_income_total);
    expenseAmount = find(root, R.id.tv_expense_total);
    endDrawerAmount = find(root, R.id.tv_expected_cash);
    // priceInput is bound to actual_cash_input; actionButton below is btn_end_drawer and
    // closeButton btn_back.
    priceInput = find(root, R.id.actual_cash_input);
    noteInput = find(root, R.id.note_input);
    actionButton = find(root, R.id.btn_end_drawer);
    closeButton = find(root, R.id.btn_back);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  private static <T extends View> T find(View view, int id) {
    // findViewById also matches view itself; the field's type fixes T, so a view of another class
    // fails with ClassCastException in the constructor.
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static EndDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which the constructor
    // needs as a LinearLayout; attaching, when asked, is done by addView afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_end_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new EndDrawerBinding((LinearLayout) root);
  }
}
