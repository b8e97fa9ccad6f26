/*
 * Binds the sign-up layout's views to typed fields. inflate builds the view tree from
 * activity_sign_up and hands it to bind, which looks up eight child views by id and only then
 * constructs the object, so every public field is set once a binding exists. If the layout lacks
 * any of them, bind throws NullPointerException naming the first missing id in lookup order. The
 * root is kept private and reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pos.goe.R;

/**
 * Views of the sign-up screen: email and password, the sign-up and Google buttons and the progress view.
 */
public final class ActivitySignUpBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the passed view to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton contextProvider;

  @NonNull
  public final LinearLayout storeProvider;

  @NonNull
  public final TextInputEditText optionsProvider;

  @NonNull
  public final TextInputLayout outletContainer;

  @NonNull
  public final TextInputEditText executorProvider;

  @NonNull
  public final Button configProvider;

  @NonNull
  public final ProgressBar writerProvider;

  @NonNull
  public final Button cacheProvider;

  /**
   * Private: bind is the only caller, and it passes views it has already checked for null.
   */
  private ActivitySignUpBinding(@NonNull LinearLayout rootView, @NonNull ImageButton contextProvider, @NonNull LinearLayout storeProvider, @NonNull TextInputEditText optionsProvider, @NonNull TextInputLayout outletContainer, @NonNull TextInputEditText executorProvider, @NonNull Button configProvider, @NonNull ProgressBar writerProvider, @NonNull Button cacheProvider) {
    this.rootView = rootView;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.optionsProvider = optionsProvider;
    this.outletContainer = outletContainer;
    this.executorProvider = executorProvider;
    this.configProvider = configProvider;
    this.writerProvider = writerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and the
    // view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view by itself; the parent only supplies layout parameters.
    // addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break out of this block leaves it on
    // the view that was missing and the message below names it. The first missing view stops the
    // search.
    missingId: {
      id = R.id.back_button;
      ImageButton contextProvider = ViewBindings.findChildViewById(rootView, id);
      if (contextProvider == null) {
        break missingId;
      }

      id = R.id.sign_up_form;
      LinearLayout storeProvider = ViewBindings.findChildViewById(rootView, id);
      if (storeProvider == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText optionsProvider = ViewBindings.findChildViewById(rootView, id);
      if (optionsProvider == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout outletContainer = ViewBindings.findChildViewById(rootView, id);
      if (outletContainer == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText executorProvider = ViewBindings.findChildViewById(rootView, id);
      if (executorProvider == null) {
        break missingId;
      }

      id = R.id.regular;
      Button configProvider = ViewBindings.findChildViewById(rootView, id);
      if (configProvider == null) {
        break missingId;
      }

      id = R.id.sign_up_progress;
      ProgressBar writerProvider = ViewBindings.findChildViewById(rootView, id);
      if (writerProvider == null) {
        break missingId;
      }

      id = R.id.google;
      Button cacheProvider = ViewBindings.findChildViewById(rootView, id);
      if (cacheProvider == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ActivitySignUpBinding((LinearLayout) rootView, contextProvider, storeProvider, optionsProvider, outletContainer, executorProvider, configProvider, writerProvider, cacheProvider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full resource name, so a layout without the back button reports
    // the package-qualified id/back_button entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
