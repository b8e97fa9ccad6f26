/*
 * Inflates the category filter layout and holds its root frame and list. The list lookup is
 * unchecked, so recyclerView is null when the layout has no recycler_view, while the root cast
 * throws unless the layout root is a FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout fragment_category_filter. */
public final class FragmentCategoryFilterBinding {
  public final FrameLayout root;
  public final RecyclerView recyclerView;

  private FragmentCategoryFilterBinding(View view) {
    root = (FrameLayout) view;
    recyclerView = view.findViewById(R.id.recycler_view);
  }

  public FrameLayout getRoot() { return root; }

  public static FragmentCategoryFilterBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static FragmentCategoryFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the layout's own root, which addView then attaches on request.
    View view = inflater.inflate(R.layout.fragment_category_filter, parent, false);
    if (attachToParent) parent.addView(view);
    return new FragmentCategoryFilterBinding(view);
  }
}
