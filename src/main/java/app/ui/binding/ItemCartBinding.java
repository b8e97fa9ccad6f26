/*
 * Inflates one cart row and holds its six labels, an input field, a nested list and three image
 * views. Lookups are unchecked, so a field is null when the layout lacks its id; only the root
 * cast can throw, when the layout root is not a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout item_cart. */
public final class ItemCartBinding {
  public final LinearLayout root;
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  public final TextView labelFour;
  public final TextView labelFive;
  public final TextView labelSix;
  public final EditText inputField;
  public final RecyclerView listView;
  public final ImageView buttonOne;
  public final ImageView buttonTwo;
  public final ImageView buttonThree;

  private ItemCartBinding(View view) {
    root = (LinearLayout) view;
    labelOne = view.findViewById(R.id.label_one);
    labelTwo = view.findViewById(R.id.label_two);
    labelThree = view.findViewById(R.id.label_three);
    labelFour = view.findViewById(R.id.label_four);
    labelFive = view.findViewById(R.id.label_five);
    labelSix = view.findViewById(R.id.label_six);
    inputField = view.findViewById(R.id.input_field);
    listView = view.findViewById(R.id.list_view);
    buttonOne = view.findViewById(R.id.button_one);
    buttonTwo = view.findViewById(R.id.button_two);
    buttonThree = view.findViewById(R.id.button_three);
  }

  public LinearLayout getRoot() { return root; }

  public static ItemCartBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ItemCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against parent when one is given, so the row gets that parent's layout params; with
    // attachToParent false the row is returned unattached.
    View view = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) parent.addView(view);
    return new ItemCartBinding(view);
  }
}
