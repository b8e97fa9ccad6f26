/*
 * Inflates the category picker layout and resolves its back button, name input, add button and
 * list once, storing the last three under two field names each that point at the same view. Any
 * missing view stops construction with an exception naming its resource, so a returned binding has
 * no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/**
 * A category picker with an add field (activity_category): CategoryActivity and
 * ExpenseCategoryActivity. The same views under the names each picker and its handlers use:
 * rvCategory = categoryRecyclerView, categoryInput = nameInput, addCategoryButton = saveButton,
 * root = container.
 */
public final class ExpenseCategoryBinding {
  @NonNull
  public final LinearLayout root;
  public final LinearLayout container;
  public final ImageButton backButton;
  public final TextInputEditText categoryInput;
  public final TextInputEditText nameInput;
  public final Button addCategoryButton;
  public final Button saveButton;
  public final RecyclerView rvCategory;
  public final RecyclerView categoryRecyclerView;

  /**
   * Each alias is copied from the field just found, so both names hold one object; a click
   * listener set through saveButton replaces one set through addCategoryButton.
   */
  private ExpenseCategoryBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.container = root;
    backButton = find(root, R.id.btn_back_category);
    categoryInput = find(root, R.id.et_category_name);
    nameInput = categoryInput;
    addCategoryButton = find(root, R.id.btn_add_category);
    saveButton = addCategoryButton;
    rvCategory = find(root, R.id.rv_category_list);
    categoryRecyclerView = rvCategory;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * T is taken from the caller's assignment target, so a view of another class fails with a
   * ClassCastException at that assignment in the constructor, not here.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static ExpenseCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent overload here: the view is always inflated detached, and the cast throws
    // ClassCastException unless the layout root is a LinearLayout.
    return new ExpenseCategoryBinding((LinearLayout) inflater.inflate(R.layout.activity_category, null, false));
  }
}
