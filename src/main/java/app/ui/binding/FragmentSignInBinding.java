/*
 * Holds the sign-in page views and implements ViewBinding, so generic code can reach the
 * ScrollView root through getRoot. Inflation and binding are separate steps: inflate builds the
 * view tree and hands it to bind, which resolves the seven child views in a fixed order and throws
 * with the resource name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/**
 * Views of the sign-in page: email and password, the reset link and the Google card.
 */
public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final CardView googleCard;

  @NonNull
  public final Button signInButton;

  private FragmentSignInBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText emailInput, @NonNull TextInputEditText passwordInput, @NonNull TextView forgotPassword, @NonNull Button submitButton, @NonNull ProgressBar loadingView, @NonNull CardView googleCard, @NonNull Button signInButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.forgotPassword = forgotPassword;
    this.submitButton = submitButton;
    this.loadingView = loadingView;
    this.googleCard = googleCard;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, with layout params
    // for parent; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a view is missing the break leaves id naming
    // exactly that view; for example, with email and password present but no forgot_password, the
    // message names forgot_password and the later lookups never run.
    missingId: {
      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.google_card;
      CardView googleCard = ViewBindings.findChildViewById(rootView, id);
      if (googleCard == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new FragmentSignInBinding((ScrollView) rootView, emailInput, passwordInput, forgotPassword, submitButton, loadingView, googleCard, signInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
