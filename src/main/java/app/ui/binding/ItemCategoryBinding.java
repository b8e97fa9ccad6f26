/*
 * Holds the card, label and the delete and add icons of one item_category view. Either inflate
 * overload produces the view and hands it to bind, which casts the root and looks up the three
 * children by ID. bind can also wrap a view that was inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;

import com.pos.goe.R;

/** Views of layout item_category. */
public final class ItemCategoryBinding {
  public final MaterialCardView root;
  public final TextView label;
  public final ImageView deleteIcon;
  public final ImageView addIcon;

  public ItemCategoryBinding(MaterialCardView root, TextView label, ImageView deleteIcon, ImageView addIcon) {
    this.root = root;
    this.label = label;
    this.deleteIcon = deleteIcon;
    this.addIcon = addIcon;
  }

  public MaterialCardView getRoot() {
    return root;
  }

  public static ItemCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent but never lets the inflater attach, so the parent only supplies
   * layout params. Attaching is done by addView, so parent must be non-null when attachToParent is
   * true.
   */
  public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  /**
   * The root must be a MaterialCardView or the cast throws. A child ID that is not found leaves
   * its field null, because findViewById returns null without throwing.
   */
  public static ItemCategoryBinding bind(View view) {
    return new ItemCategoryBinding((MaterialCardView) view,
        (TextView) view.findViewById(R.id.label),
        (ImageView) view.findViewById(R.id.delete_icon),
        (ImageView) view.findViewById(R.id.add_icon));
  }
}
