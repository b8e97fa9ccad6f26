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

  public ItemCartBinding(LinearLayout root, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix, EditText inputField, RecyclerView listView, ImageView buttonOne, ImageView buttonTwo, ImageView buttonThree) {
    this.root = root;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.inputField = inputField;
    this.listView = listView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemCartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ItemCartBinding bind(View view) {
    return new ItemCartBinding((LinearLayout) view,
        (TextView) view.findViewById(R.id.label_one),
        (TextView) view.findViewById(R.id.label_two),
        (TextView) view.findViewById(R.id.label_three),
        (TextView) view.findViewById(R.id.label_four),
        (TextView) view.findViewById(R.id.label_five),
        (TextView) view.findViewById(R.id.label_six),
        (EditText) view.findViewById(R.id.input_field),
        (RecyclerView) view.findViewById(R.id.list_view),
        (ImageView) view.findViewById(R.id.button_one),
        (ImageView) view.findViewById(R.id.button_two),
        (ImageView) view.findViewById(R.id.button_three));
  }
}
