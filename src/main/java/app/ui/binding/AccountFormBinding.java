/*
 * A plain holder with public mutable fields and no lookups of its own; every field is null until
 * the fragment assigns it. Each getter reads its field at call time. A getter called before that
 * assignment returns null, and reassigning a field changes what both of its getter names return.
 */
package app.ui.binding;

import android.widget.Button;


import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the account form (fragment_account), filled by AccountFragment from its own lookups:
 * email (nickname field), password (name field), user name (store name field), the confirm button
 * and the progress view. The getters give the same views under the names the form's click and
 * result handlers use.
 */
public final class AccountFormBinding {
  public Button button;
  public TextInputEditText nickname;
  public TextInputEditText name;
  public TextInputEditText storeName;
  public SpinKitView progressBar;
  /**
   * The three text input layouts have no getters and are read through the fields.
   */
  public TextInputLayout nicknameLayout;
  public TextInputLayout nameLayout;
  public TextInputLayout storeNameLayout;

  public Button getConfirmButton() {
    return button;
  }

  public Button getSubmit() {
    return button;
  }

  public SpinKitView getLoadingView() {
    return progressBar;
  }

  public SpinKitView getSpinner() {
    return progressBar;
  }

  public TextInputEditText getEmailInput() {
    return nickname;
  }

  public TextInputEditText getPasswordInput() {
    return name;
  }

  public TextInputEditText getUsernameInput() {
    return storeName;
  }
}
