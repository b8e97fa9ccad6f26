/*
 * Holds typed references to 38 views and a LinearLayout root for two layouts that share the same
 * ids: row for the cart screen and fragment_ongoing_order for the ongoing order. The same fields
 * therefore drive either screen. inflate and inflateOrder differ only in which layout they
 * inflate, and both hand the view to bind. bind looks up every child in field order, throws a
 * NullPointerException naming the first missing id, and only then casts the root and calls the
 * private constructor. Either layout must therefore contain all 38 ids with the declared view
 * classes and have a LinearLayout at its top.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.pos.goe.R;

/**
 * Binds the cart screen (row.xml) and, laid out and labelled for an order, the ongoing order's screen
 * (fragment_ongoing_order.xml): lists, labels, cards and buttons.
 */
public final class RowBinding {
  /**
   * The view bind was given, cast to LinearLayout; every other field is found by id within it.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The only TableRow bound; bind assigns the lookup to this type, so another class under
   * table_row throws ClassCastException.
   */
  @NonNull
  public final TableRow tableRow;

  /**
   * leftButton, actionButton, rightButton and confirmButton are four distinct Buttons, looked up
   * right after table_row in this same order.
   */
  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout cardFirst;

  /**
   * imgChannel and iconEnd are the only two ImageViews bound.
   */
  @NonNull
  public final ImageView imgChannel;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final LinearLayout cardSeventh;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final LinearLayout cardNinth;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFive;

  /**
   * emptyView and contentView are separate LinearLayouts with their own ids; the binding sets
   * neither's visibility, so what shows at first comes from the inflated layout.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final LinearLayout contentView;

  /**
   * listFirst, listProducts, listSecond and listThird are four separate RecyclerViews; each stays
   * empty until a LayoutManager and an adapter are attached, which this class never does.
   */
  @NonNull
  public final RecyclerView listFirst;

  @NonNull
  public final RecyclerView listProducts;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final LinearLayout cardSide;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView labelSeventh;

  @NonNull
  public final RecyclerView listSecond;

  @NonNull
  public final RecyclerView listThird;

  @NonNull
  public final LinearLayout containerMiddle;

  /**
   * cardFourth, cardEighth, cardTenth, cardBottom and, further down, cardSecond, cardThird,
   * cardFifth and cardSixth are Buttons, while cardFirst, cardSeventh, cardNinth and cardSide are
   * LinearLayouts; bind types each lookup to match.
   */
  @NonNull
  public final Button cardFourth;

  @NonNull
  public final Button cardEighth;

  @NonNull
  public final Button cardTenth;

  @NonNull
  public final Button cardBottom;

  /**
   * A TextView placed among the Button-typed card fields; its lookup sits between card_bottom and
   * card_second in bind.
   */
  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final Button cardSecond;

  @NonNull
  public final Button cardThird;

  @NonNull
  public final Button cardFifth;

  @NonNull
  public final Button cardSixth;

  @NonNull
  public final LinearLayout qrisRow;

  /**
   * The last field and the last lookup in bind, so a missing icon_end is only reported once every
   * other id has been found.
   */
  @NonNull
  public final ImageView iconEnd;

  /**
   * Called only from bind, after all 38 null checks have passed, with arguments in field order; it
   * stores them and does nothing else.
   */
  private RowBinding(@NonNull LinearLayout root, @NonNull TableRow tableRow, @NonNull Button leftButton, @NonNull Button actionButton, @NonNull Button rightButton, @NonNull Button confirmButton, @NonNull LinearLayout cardFirst, @NonNull ImageView imgChannel, @NonNull TextView labelTwo, @NonNull LinearLayout cardSeventh, @NonNull TextView labelOne, @NonNull TextView labelFour, @NonNull LinearLayout cardNinth, @NonNull TextView labelThree, @NonNull TextView labelFive, @NonNull LinearLayout emptyView, @NonNull TextView labelSix, @NonNull LinearLayout contentView, @NonNull RecyclerView listFirst, @NonNull RecyclerView listProducts, @NonNull LinearLayout detailLayout, @NonNull LinearLayout cardSide, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView labelSeventh, @NonNull RecyclerView listSecond, @NonNull RecyclerView listThird, @NonNull LinearLayout containerMiddle, @NonNull Button cardFourth, @NonNull Button cardEighth, @NonNull Button cardTenth, @NonNull Button cardBottom, @NonNull TextView labelTotal, @NonNull Button cardSecond, @NonNull Button cardThird, @NonNull Button cardFifth, @NonNull Button cardSixth, @NonNull LinearLayout qrisRow, @NonNull ImageView iconEnd) {
    this.root = root;
    this.tableRow = tableRow;
    this.leftButton = leftButton;
    this.actionButton = actionButton;
    this.rightButton = rightButton;
    this.confirmButton = confirmButton;
    this.cardFirst = cardFirst;
    this.imgChannel = imgChannel;
    this.labelTwo = labelTwo;
    this.cardSeventh = cardSeventh;
    this.labelOne = labelOne;
    this.labelFour = labelFour;
    this.cardNinth = cardNinth;
    this.labelThree = labelThree;
    this.labelFive = labelFive;
    this.emptyView = emptyView;
    this.labelSix = labelSix;
    this.contentView = contentView;
    this.listFirst = listFirst;
    this.listProducts = listProducts;
    this.detailLayout = detailLayout;
    this.cardSide = cardSide;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelSeventh = labelSeventh;
    this.listSecond = listSecond;
    this.listThird = listThird;
    this.containerMiddle = containerMiddle;
    this.cardFourth = cardFourth;
    this.cardEighth = cardEighth;
    this.cardTenth = cardTenth;
    this.cardBottom = cardBottom;
    this.labelTotal = labelTotal;
    this.cardSecond = cardSecond;
    this.cardThird = cardThird;
    this.cardFifth = cardFifth;
    this.cardSixth = cardSixth;
    this.qrisRow = qrisRow;
    this.iconEnd = iconEnd;
  }

  /**
   * Returns root, the view to put on screen with setContentView or to add to a container.
   */
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates row with no parent, so the view comes back unattached and the root's layout_
   * attributes are not turned into layout params.
   */
  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false: with attach set, LayoutInflater would return the parent,
    // and bind would then search and cast the parent instead of the new root. Passing parent still
    // builds layout params for it.
    View view = inflater.inflate(R.layout.row, parent, false);
    // With attachToParent true, parent must be non-null; the view is then added as the parent's
    // last child, and bind still receives the new root.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /** The ongoing order's screen (app.order.dialogs.BusinessFragment): the same views, laid out and labelled for an order. */
  @NonNull
  public static RowBinding inflateOrder(@NonNull LayoutInflater inflater) {
    // Uses a null parent and never attaches, as the one-argument inflate does, but goes straight
    // to bind. fragment_ongoing_order must therefore meet the same rules as row: all 38 ids
    // present with matching classes, and a LinearLayout root.
    return bind(inflater.inflate(R.layout.fragment_ongoing_order, null, false));
  }

  /**
   * Looks up every view; a missing one throws with its resource name.
   */
  @NonNull
  public static RowBinding bind(@NonNull View view) {
    // id carries the resource being checked so a failure message can name it; the starting 0 is
    // replaced before it is ever read.
    int id = 0;
    // findViewById checks the view itself and then its children in order, returning the first
    // match, so an id used twice in a layout binds its first occurrence in tree order.
    id = R.id.table_row;
    TableRow tableRow = view.findViewById(id);
    if (tableRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.left_button;
    Button leftButton = view.findViewById(id);
    if (leftButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.action_button;
    Button actionButton = view.findViewById(id);
    if (actionButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.right_button;
    Button rightButton = view.findViewById(id);
    if (rightButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // confirm_button is also an id in the order slip layout; each lookup searches only the tree
    // passed in, so another layout's use of the same id has no effect here.
    id = R.id.confirm_button;
    Button confirmButton = view.findViewById(id);
    if (confirmButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_first;
    LinearLayout cardFirst = view.findViewById(id);
    if (cardFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.img_channel;
    ImageView imgChannel = view.findViewById(id);
    if (imgChannel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_two;
    TextView labelTwo = view.findViewById(id);
    if (labelTwo == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_seventh;
    LinearLayout cardSeventh = view.findViewById(id);
    if (cardSeventh == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_one;
    TextView labelOne = view.findViewById(id);
    if (labelOne == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_four;
    TextView labelFour = view.findViewById(id);
    if (labelFour == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // Lookups stop at the first failure: a layout missing card_ninth and icon_end reports only
    // card_ninth, the twelfth lookup, and icon_end is never tried.
    id = R.id.card_ninth;
    LinearLayout cardNinth = view.findViewById(id);
    if (cardNinth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_three;
    TextView labelThree = view.findViewById(id);
    if (labelThree == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_five;
    TextView labelFive = view.findViewById(id);
    if (labelFive == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.empty_view;
    LinearLayout emptyView = view.findViewById(id);
    if (emptyView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_six;
    TextView labelSix = view.findViewById(id);
    if (labelSix == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.content_view;
    LinearLayout contentView = view.findViewById(id);
    if (contentView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // listFirst and listProducts are looked up back to back, and listSecond and listThird follow
    // after label_seventh; all four must be RecyclerViews or their assignment throws
    // ClassCastException.
    id = R.id.list_first;
    RecyclerView listFirst = view.findViewById(id);
    if (listFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.list_products;
    RecyclerView listProducts = view.findViewById(id);
    if (listProducts == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.detail_layout;
    LinearLayout detailLayout = view.findViewById(id);
    if (detailLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_side;
    LinearLayout cardSide = view.findViewById(id);
    if (cardSide == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.title_text;
    TextView titleText = view.findViewById(id);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.subtitle_text;
    TextView subtitleText = view.findViewById(id);
    if (subtitleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_seventh;
    TextView labelSeventh = view.findViewById(id);
    if (labelSeventh == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.list_second;
    RecyclerView listSecond = view.findViewById(id);
    if (listSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.list_third;
    RecyclerView listThird = view.findViewById(id);
    if (listThird == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.container_middle;
    LinearLayout containerMiddle = view.findViewById(id);
    if (containerMiddle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // From here to card_sixth the card ids resolve to Buttons, unlike the LinearLayout cards
    // earlier; a LinearLayout under card_fourth would throw ClassCastException at this assignment.
    id = R.id.card_fourth;
    Button cardFourth = view.findViewById(id);
    if (cardFourth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_eighth;
    Button cardEighth = view.findViewById(id);
    if (cardEighth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_tenth;
    Button cardTenth = view.findViewById(id);
    if (cardTenth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_bottom;
    Button cardBottom = view.findViewById(id);
    if (cardBottom == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.label_total;
    TextView labelTotal = view.findViewById(id);
    if (labelTotal == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_second;
    Button cardSecond = view.findViewById(id);
    if (cardSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_third;
    Button cardThird = view.findViewById(id);
    if (cardThird == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_fifth;
    Button cardFifth = view.findViewById(id);
    if (cardFifth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.card_sixth;
    Button cardSixth = view.findViewById(id);
    if (cardSixth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // qris_row must be a LinearLayout in both layouts, since one lookup serves both.
    id = R.id.qris_row;
    LinearLayout qrisRow = view.findViewById(id);
    if (qrisRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.icon_end;
    ImageView iconEnd = view.findViewById(id);
    if (iconEnd == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The root cast happens only now, so a root that is not a LinearLayout fails with
    // ClassCastException after all 38 lookups, not with the missing-view message.
    return new RowBinding((LinearLayout) view, tableRow, leftButton, actionButton, rightButton, confirmButton, cardFirst, imgChannel, labelTwo, cardSeventh, labelOne, labelFour, cardNinth, labelThree, labelFive, emptyView, labelSix, contentView, listFirst, listProducts, detailLayout, cardSide, titleText, subtitleText, labelSeventh, listSecond, listThird, containerMiddle, cardFourth, cardEighth, cardTenth, cardBottom, labelTotal, cardSecond, cardThird, cardFifth, cardSixth, qrisRow, iconEnd);
  }
}
