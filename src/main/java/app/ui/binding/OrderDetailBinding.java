/*
 * Holds the 38 views of the order detail screen as final fields, each set once through one
 * positional constructor, and getRoot returns the ConstraintLayout root. Nothing here inflates a
 * layout or searches for views, so the object is only as complete as the arguments it receives.
 * The @NonNull marks state what callers must pass but are not checked when the constructor runs.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The order detail screen (activity_detail_order): its buttons, order number and date, the logo,
 * the item lists, the text rows and the share actions; DetailOrderActivity finds the views.
 */
public final class OrderDetailBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * button, button2, button3 and button4 share the Button type, so only their constructor position
   * tells them apart.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final ImageView imageView;

  /**
   * orderDate and orderNumber are plain TextViews like the numbered textView fields. A swap
   * between any of them compiles and only shows up in what the screen displays.
   */
  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final CardView logoClickArea;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final RelativeLayout logoLayout;

  @NonNull
  public final LinearLayout checkoutItemParent;

  @NonNull
  public final ConstraintLayout itemParent;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final RelativeLayout itemListParent;

  /**
   * itemList and recyclerView2 to recyclerView4 are four RecyclerViews. Nothing here gives them
   * adapters or layout managers, so the caller must set both before they show rows.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final RecyclerView recyclerView3;

  @NonNull
  public final RecyclerView recyclerView4;

  /**
   * The names textView to textView15 say nothing about their content. What each one shows depends
   * on the ID the caller looked up for that argument.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final LinearLayout shareActions;

  /**
   * Arguments go to fields in declaration order, 38 in all: root, then button, imageButton and
   * button2 to button4, imageView, the order date and number, the info, barcode, logo and item
   * containers, the four lists, the fifteen numbered text views, and shareActions last. Arguments
   * of the same type can be swapped without a compile error, so callers must keep this order
   * exactly.
   */
  public OrderDetailBinding(@NonNull ConstraintLayout root, @NonNull Button button, @NonNull ImageButton imageButton, @NonNull Button button2, @NonNull Button button3, @NonNull Button button4, @NonNull ImageView imageView, @NonNull TextView orderDate, @NonNull TextView orderNumber, @NonNull ConstraintLayout infoLayout, @NonNull ImageView barcodeImage, @NonNull CardView logoClickArea, @NonNull CardView logoCard, @NonNull RelativeLayout logoLayout, @NonNull LinearLayout checkoutItemParent, @NonNull ConstraintLayout itemParent, @NonNull CardView itemCard, @NonNull RelativeLayout itemListParent, @NonNull RecyclerView itemList, @NonNull RecyclerView recyclerView2, @NonNull RecyclerView recyclerView3, @NonNull RecyclerView recyclerView4, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15, @NonNull LinearLayout shareActions) {
    this.root = root;
    this.button = button;
    this.imageButton = imageButton;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.imageView = imageView;
    this.orderDate = orderDate;
    this.orderNumber = orderNumber;
    this.infoLayout = infoLayout;
    this.barcodeImage = barcodeImage;
    this.logoClickArea = logoClickArea;
    this.logoCard = logoCard;
    this.logoLayout = logoLayout;
    this.checkoutItemParent = checkoutItemParent;
    this.itemParent = itemParent;
    this.itemCard = itemCard;
    this.itemListParent = itemListParent;
    this.itemList = itemList;
    this.recyclerView2 = recyclerView2;
    this.recyclerView3 = recyclerView3;
    this.recyclerView4 = recyclerView4;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.shareActions = shareActions;
  }

  /**
   * Returns the root exactly as it was passed to the constructor.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
