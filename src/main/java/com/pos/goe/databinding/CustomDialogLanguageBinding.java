package com.pos.goe.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.pos.goe.R;

/** Views of layout custom_dialog_language (the settings page's language dialog). */
public final class CustomDialogLanguageBinding {
  public final LinearLayout root;
  public final RadioGroup radioGroup;
  public final ImageView ivClose;
  public final Button btnChange;

  private CustomDialogLanguageBinding(View view) {
    root = (LinearLayout) view;
    radioGroup = view.findViewById(R.id.radio_group);
    ivClose = view.findViewById(R.id.iv_close);
    btnChange = view.findViewById(R.id.btn_change);
  }

  public LinearLayout getRoot() { return root; }

  public static CustomDialogLanguageBinding bind(View view) { return new CustomDialogLanguageBinding(view); }
}
