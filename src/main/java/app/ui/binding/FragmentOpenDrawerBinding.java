/*
 * Inflates the open-drawer page and resolves the amount field, its wrapping input layout, the hint
 * text, the open button and the message text. All five go through find, which throws with the
 * resource name of the first one missing, so a returned binding has every field set.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.pos.goe.R;

/**
 * The open-drawer page (fragment_open_drawer): the starting cash input, its hint and the open button,
 * or the message for a user who may not open a drawer.
 */
public final class FragmentOpenDrawerBinding {
  @NonNull
  public final LinearLayout root;
  public final TextInputLayout inputLayout;
  public final TextInputEditText amountInput;
  public final TextView hintView;
  public final Button contentView;
  public final TextView messageView;

  private FragmentOpenDrawerBinding(@NonNull LinearLayout root) {
    this.root = root;
    inputLayout = find(root, R.id.amount_layout);
    amountInput = find(root, R.id.amount_input);
    hintView = find(root, R.id.tv_hint);
    // contentView holds the Button found at btn_open_drawer.
    contentView = find(root, R.id.btn_open_drawer);
    messageView = find(root, R.id.tv_message);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static FragmentOpenDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root rather than parent;
    // addView attaches it only when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_open_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentOpenDrawerBinding((LinearLayout) root);
  }
}
