/*
 * Holds typed references to the 22 views of the order slip layout and its LinearLayout root. Each
 * view is found once by id, so callers can fill in text, lists and click handlers without
 * searching the tree again. Both inflate overloads inflate activity_list_screen and hand the new
 * view to bind. bind looks up every child in a fixed order and stops at the first id it cannot
 * find, throwing a NullPointerException that names that resource. Only after all lookups succeed
 * does bind cast the view itself to LinearLayout and pass everything to the private constructor,
 * so a binding always has every field set. getRoot returns that cast view, the one to give to
 * setContentView or a container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.pos.goe.R;

/**
 * Binds the order slip shown after an order is saved (activity_list_screen.xml): order number, date, customer or table, items, discount, tax, service charges, totals and the buttons.
 */
public final class ReceiptBinding {
  /**
   * The view bind was given, not a child found by id; the cast in bind makes it the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView orderNumberText;

  @NonNull
  public final TextView submitRow;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout firstCard;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout filterRow;

  /**
   * One of two RecyclerViews here, with itemList; neither shows rows until a LayoutManager and an
   * adapter are attached, and this class attaches neither.
   */
  @NonNull
  public final RecyclerView previewPanel;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView summaryRow;

  /**
   * Typed as TextView, as are passwordLayout and submitRow; bind assigns the lookup to this type,
   * so a view of another class under email_layout throws ClassCastException at that assignment.
   */
  @NonNull
  public final TextView emailLayout;

  /**
   * Found by the id root_layout, so it is a separate view from root unless the layout gives its
   * top element that id, because findViewById also checks the view it is called on.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView passwordLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  private ReceiptBinding(@NonNull LinearLayout root, @NonNull ImageButton backButton, @NonNull ImageView logoImage, @NonNull TextView orderNumberText, @NonNull TextView submitRow, @NonNull TextView amountText, @NonNull TextView dateText, @NonNull LinearLayout firstCard, @NonNull TextView statusText, @NonNull LinearLayout filterRow, @NonNull RecyclerView previewPanel, @NonNull LinearLayout headerLayout, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull LinearLayout footerLayout, @NonNull TextView summaryRow, @NonNull TextView emailLayout, @NonNull LinearLayout rootLayout, @NonNull RecyclerView itemList, @NonNull TextView noteText, @NonNull TextView passwordLayout, @NonNull Button confirmButton, @NonNull Button cancelButton) {
    this.root = root;
    this.backButton = backButton;
    this.logoImage = logoImage;
    this.orderNumberText = orderNumberText;
    this.submitRow = submitRow;
    this.amountText = amountText;
    this.dateText = dateText;
    this.firstCard = firstCard;
    this.statusText = statusText;
    this.filterRow = filterRow;
    this.previewPanel = previewPanel;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.summaryRow = summaryRow;
    this.emailLayout = emailLayout;
    this.rootLayout = rootLayout;
    this.itemList = itemList;
    this.noteText = noteText;
    this.passwordLayout = passwordLayout;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the returned view is unattached and the root's layout_
   * attributes from the XML are not turned into layout params.
   */
  @NonNull
  public static ReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach: with attach set it would return the parent rather
    // than the new view, and bind would then search and cast the parent. Passing parent still lets
    // it build the root's layout params for that container.
    View view = inflater.inflate(R.layout.activity_list_screen, parent, false);
    // When attaching, parent must be non-null; adding the view here, after inflation, keeps bind
    // working on the new root. For example, inflate(inflater, list, true) adds the slip as list's
    // last child and still returns the slip's binding.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Looks up every view; a missing one throws with its resource name.
   */
  @NonNull
  public static ReceiptBinding bind(@NonNull View view) {
    // id carries the resource being looked up so a failed check can name it in the message; the
    // starting 0 is always replaced before it is read.
    int id = 0;
    // Lookups run in field order; a layout missing both back_button and cancel_button reports only
    // back_button, because the first failure throws before the rest are tried.
    id = R.id.back_button;
    ImageButton backButton = view.findViewById(id);
    if (backButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.logo_image;
    ImageView logoImage = view.findViewById(id);
    if (logoImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.order_number_text;
    TextView orderNumberText = view.findViewById(id);
    if (orderNumberText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.submit_row;
    TextView submitRow = view.findViewById(id);
    if (submitRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.amount_text;
    TextView amountText = view.findViewById(id);
    if (amountText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.date_text;
    TextView dateText = view.findViewById(id);
    if (dateText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.first_card;
    LinearLayout firstCard = view.findViewById(id);
    if (firstCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.status_text;
    TextView statusText = view.findViewById(id);
    if (statusText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.filter_row;
    LinearLayout filterRow = view.findViewById(id);
    if (filterRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.preview_panel;
    RecyclerView previewPanel = view.findViewById(id);
    if (previewPanel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.header_layout;
    LinearLayout headerLayout = view.findViewById(id);
    if (headerLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.subtitle_text;
    TextView subtitleText = view.findViewById(id);
    if (subtitleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.title_text;
    TextView titleText = view.findViewById(id);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.footer_layout;
    LinearLayout footerLayout = view.findViewById(id);
    if (footerLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.summary_row;
    TextView summaryRow = view.findViewById(id);
    if (summaryRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.email_layout;
    TextView emailLayout = view.findViewById(id);
    if (emailLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.root_layout;
    LinearLayout rootLayout = view.findViewById(id);
    if (rootLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.item_list;
    RecyclerView itemList = view.findViewById(id);
    if (itemList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.note_text;
    TextView noteText = view.findViewById(id);
    if (noteText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.password_layout;
    TextView passwordLayout = view.findViewById(id);
    if (passwordLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.confirm_button;
    Button confirmButton = view.findViewById(id);
    if (confirmButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // Last lookup: getting past its check means all 22 children exist with the expected classes.
    id = R.id.cancel_button;
    Button cancelButton = view.findViewById(id);
    if (cancelButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The cast runs only now, so a root that is not a LinearLayout fails with ClassCastException
    // after all 22 lookups have succeeded, not with the missing-view message.
    return new ReceiptBinding((LinearLayout) view, backButton, logoImage, orderNumberText, submitRow, amountText, dateText, firstCard, statusText, filterRow, previewPanel, headerLayout, subtitleText, titleText, footerLayout, summaryRow, emailLayout, rootLayout, itemList, noteText, passwordLayout, confirmButton, cancelButton);
  }
}
