/*
 * Holds the business profile page's views. inflate builds fragment_business_profile and attaches
 * it to the parent only when asked. The constructor looks up the image, subscription, edit, upload
 * and add-staff controls, plus the user name, business name, address and staff list, by id.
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

import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout fragment_business_profile (BusinessProfileFragment, drawer page 6). */
public final class BusinessDetailBinding {
  public final LinearLayout root;
  public final ImageView businessImage;
  public final Button subscribeButton;
  public final ImageButton editBusiness;
  public final Button uploadImage;
  public final LinearLayout subscriptionLayout;
  public final Button addStaff;
  /** The signed-in user's name (ui.listener.ActionClickListener 5 writes it after an edit). */
  public final TextView nameView;
  /** The business's name and address (a tap on the address edits it: BusinessClickHandler 2) and its staff. */
  public final TextView businessName;
  public final TextView addressView;
  public final RecyclerView staffList;

  /**
   * No lookup is checked, so an id absent from the layout leaves its field null, and code using
   * that field then gets a NullPointerException. The root must be a LinearLayout for the cast.
   */
  private BusinessDetailBinding(View view) {
    root = (LinearLayout) view;
    businessImage = view.findViewById(R.id.iv_business_image);
    subscribeButton = view.findViewById(R.id.btn_subscribe);
    editBusiness = view.findViewById(R.id.btn_edit_business);
    uploadImage = view.findViewById(R.id.btn_upload_image);
    subscriptionLayout = view.findViewById(R.id.layout_subscription);
    addStaff = view.findViewById(R.id.btn_add_staff);
    nameView = view.findViewById(R.id.tv_business_user_name);
    businessName = view.findViewById(R.id.tv_business_name);
    addressView = view.findViewById(R.id.tv_business_address);
    staffList = view.findViewById(R.id.rv_staff);
  }

  public LinearLayout getRoot() { return root; }

  public static BusinessDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_business_profile, parent, false);
    // Attaching is done here rather than by inflate; it needs a non-null parent.
    if (attachToParent) parent.addView(view);
    return new BusinessDetailBinding(view);
  }
}
