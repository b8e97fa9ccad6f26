/*
 * Binds an already-inflated view: it finds two text inputs, their layout wrapper and a label under
 * it, and stores them with the view cast as the root. A missing child ends the bind with a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import util.ViewFinder;

public final class InputFormBinding {
  @NonNull
  public final LinearLayout root;
  
  @NonNull
  public final TextInputEditText firstInput;
  
  @NonNull
  public final TextInputEditText secondInput;
  
  @NonNull
  public final TextInputLayout inputLayout;
  
  @NonNull
  public final TextView labelView;
  
  /**
   * Parameters map in order to firstInput, secondInput, inputLayout and labelView.
   */
  public InputFormBinding(@NonNull LinearLayout paramLinearLayout, @NonNull TextInputEditText paramTextInputEditText1, 
                          @NonNull TextInputEditText paramTextInputEditText2, @NonNull TextInputLayout paramTextInputLayout, @NonNull TextView paramTextView) {
    this.root = paramLinearLayout;
    this.firstInput = paramTextInputEditText1;
    this.secondInput = paramTextInputEditText2;
    this.inputLayout = paramTextInputLayout;
    this.labelView = paramTextView;
  }
  
  @NonNull
  public static InputFormBinding bind(@NonNull View paramView) {
    // i tracks the id being sought so the error below can name whichever lookup returned null
    // first.
    int i = 2131362213;
    TextInputEditText textInputEditText = (TextInputEditText)ViewFinder.findView(paramView, 2131362213);
    if (textInputEditText != null) {
      i = 2131362214;
      TextInputEditText textInputEditText1 = (TextInputEditText)ViewFinder.findView(paramView, 2131362214);
      if (textInputEditText1 != null) {
        i = 2131363002;
        TextInputLayout textInputLayout = (TextInputLayout)ViewFinder.findView(paramView, 2131363002);
        if (textInputLayout != null) {
          i = 2131363081;
          TextView textView = (TextView)ViewFinder.findView(paramView, 2131363081);
          // The root cast to LinearLayout happens only after all four children are found; a
          // different root type throws ClassCastException here.
          if (textView != null)
            return new InputFormBinding((LinearLayout)paramView, textInputEditText, textInputEditText1, textInputLayout, textView); 
        } 
      } 
    } 
    // Reached only on a null lookup; ids after the failing one are never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(paramView.getResources().getResourceName(i)));
  }
}
