/*
 * Inflates activity_landing and binds its six views through bind, which checks every one and
 * reports the first missing id by name. It implements ViewBinding, keeps the root private behind
 * getRoot, and receives all views already resolved through its constructor. bind can also be
 * called directly on any view tree that has already been inflated with these ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.pos.goe.R;
import me.relex.circleindicator.CircleIndicator3;

/**
 * Views of the landing screen: the slogan pager and its indicator, the language card and the sign-in and sign-up buttons.
 */
public final class ActivityLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView languageCard;

  @NonNull
  public final ImageView languageIcon;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Button signUpButton;

  /**
   * Every argument arrives non-null from bind, so the fields need no further checks.
   */
  private ActivityLandingBinding(@NonNull ConstraintLayout rootView, @NonNull CardView languageCard, @NonNull ImageView languageIcon, @NonNull ViewPager2 pager, @NonNull CircleIndicator3 indicator, @NonNull Button signInButton, @NonNull Button signUpButton) {
    this.rootView = rootView;
    this.languageCard = languageCard;
    this.languageIcon = languageIcon;
    this.pager = pager;
    this.indicator = indicator;
    this.signInButton = signInButton;
    this.signUpButton = signUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent.
    // addView then attaches it only on request, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a lookup fails and control leaves
    // the labelled block, the message below names exactly that view.
    int id;
    // Each break jumps past the return to the throw, so the return is reached only when all six
    // lookups succeed.
    missingId: {
      id = R.id.language_card;
      CardView languageCard = ViewBindings.findChildViewById(rootView, id);
      if (languageCard == null) {
        break missingId;
      }

      id = R.id.language_icon;
      ImageView languageIcon = ViewBindings.findChildViewById(rootView, id);
      if (languageIcon == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // signInButton is the view with id login_button.
      id = R.id.login_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. The child
      // views are found first, so a missing view is reported before a wrong root type.
      return new ActivityLandingBinding((ConstraintLayout) rootView, languageCard, languageIcon, pager, indicator, signInButton, signUpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
