/*
 * Inflates activity_pay_using_qris and holds its QR image and reference text, which the
 * constructor finds once with no null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pos.goe.R;

/** Views of layout activity_pay_using_qris. */
public final class ActivityPayUsingQrisBinding {
  public final LinearLayout root;
  public final ImageView qrImage;
  public final TextView tvReference;

  private ActivityPayUsingQrisBinding(View view) {
    root = (LinearLayout) view;
    qrImage = view.findViewById(R.id.qr_image);
    tvReference = view.findViewById(R.id.tv_reference);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityPayUsingQrisBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityPayUsingQrisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params during inflation. The view is added to it afterwards only
    // when attachToParent is true, and that case requires a non-null parent.
    View view = inflater.inflate(R.layout.activity_pay_using_qris, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityPayUsingQrisBinding(view);
  }
}
