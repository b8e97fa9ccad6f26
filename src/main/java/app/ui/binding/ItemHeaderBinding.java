/*
 * Builds the same six-view binding from either of two layouts: inflate and inflateWithFrame each
 * inflate their own layout unattached, look up a different set of child ids in a fixed order, and
 * throw a NullPointerException naming the first id that is missing. Both wrap the root as a
 * ConstraintLayout with one icon and four text views, so callers can treat the result alike
 * whichever layout produced it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

public final class ItemHeaderBinding {
  @NonNull
  public final ConstraintLayout root;
  
  @NonNull
  public final ImageView iconView;
  
  @NonNull
  public final TextView titleView;
  
  @NonNull
  public final TextView subtitleView;
  
  @NonNull
  public final TextView valueView;
  
  @NonNull
  public final TextView footerView;
  
  /**
   * Text parameters map in order to title, subtitle, value and footer.
   */
  public ItemHeaderBinding(@NonNull ConstraintLayout paramConstraintLayout, @NonNull ImageView paramImageView, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3, @NonNull TextView paramTextView4) {
    this.root = paramConstraintLayout;
    this.iconView = paramImageView;
    this.titleView = paramTextView1;
    this.subtitleView = paramTextView2;
    this.valueView = paramTextView3;
    this.footerView = paramTextView4;
  }
  
  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup) {
    // With attachToRoot false the result is the new root, which the ConstraintLayout cast below
    // relies on; the caller adds it to a parent.
    View view = paramLayoutInflater.inflate(2131558600, paramViewGroup, false);
    int i = 2131362376;
    // This first view must exist for inflate to go on; a null here throws with i still set to its
    // id.
    if ((ImageView)ViewFinder.findView(view, 2131362376) != null) {
      i = 2131362390;
      ImageView imageView = (ImageView)ViewFinder.findView(view, 2131362390);
      if (imageView != null) {
        i = 2131362431;
        TextView textView1 = (TextView)ViewFinder.findView(view, 2131362431);
        if (textView1 != null) {
          i = 2131362441;
          TextView textView2 = (TextView)ViewFinder.findView(view, 2131362441);
          if (textView2 != null) {
            i = 2131362443;
            TextView textView3 = (TextView)ViewFinder.findView(view, 2131362443);
            if (textView3 != null) {
              i = 2131362448;
              TextView textView4 = (TextView)ViewFinder.findView(view, 2131362448);
              // All six lookups have passed by here, so every stored field is non-null.
              if (textView4 != null)
                return new ItemHeaderBinding((ConstraintLayout)view, imageView, textView1, textView2, textView3, textView4); 
            } 
          } 
        } 
      } 
    } 
    // Shared failure path: i names the lookup that failed, since each branch sets it before
    // searching.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static ItemHeaderBinding inflateWithFrame(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup) {
    // A different layout whose child ids differ from inflate's, so this method carries its own
    // lookup chain.
    View view = paramLayoutInflater.inflate(2131558624, paramViewGroup, false);
    int i = 2131362380;
    ImageView imageView = (ImageView)ViewFinder.findView(view, 2131362380);
    if (imageView != null) {
      i = 2131362590;
      // The frame must be present too; a null ends binding with i set to its id.
      FrameLayout frameLayout = (FrameLayout)ViewFinder.findView(view, 2131362590);
      if (frameLayout != null) {
        i = 2131363194;
        TextView textView1 = (TextView)ViewFinder.findView(view, 2131363194);
        if (textView1 != null) {
          i = 2131363259;
          TextView textView2 = (TextView)ViewFinder.findView(view, 2131363259);
          if (textView2 != null) {
            i = 2131363273;
            TextView textView3 = (TextView)ViewFinder.findView(view, 2131363273);
            if (textView3 != null) {
              i = 2131363292;
              TextView textView4 = (TextView)ViewFinder.findView(view, 2131363292);
              if (textView4 != null)
                return new ItemHeaderBinding((ConstraintLayout)view, imageView, textView1, textView2, textView3, textView4); 
            } 
          } 
        } 
      } 
    } 
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
}
