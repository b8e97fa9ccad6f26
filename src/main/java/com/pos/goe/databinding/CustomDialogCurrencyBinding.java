package com.pos.goe.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout custom_dialog_currency (the settings page's currency picker, one grid a continent). */
public final class CustomDialogCurrencyBinding {
  public final LinearLayout root;
  public final RecyclerView africa;
  public final RecyclerView asia;
  public final RecyclerView euro;
  public final RecyclerView amerika;
  public final RecyclerView austral;
  public final ImageView ivClose;
  public final Button btnChange;

  private CustomDialogCurrencyBinding(View view) {
    root = (LinearLayout) view;
    africa = view.findViewById(R.id.rv_africa);
    asia = view.findViewById(R.id.rv_asia);
    euro = view.findViewById(R.id.rv_europe);
    amerika = view.findViewById(R.id.rv_america);
    austral = view.findViewById(R.id.rv_australia);
    ivClose = view.findViewById(R.id.iv_close);
    btnChange = view.findViewById(R.id.btn_change);
  }

  public LinearLayout getRoot() { return root; }

  public static CustomDialogCurrencyBinding bind(View view) { return new CustomDialogCurrencyBinding(view); }
}
