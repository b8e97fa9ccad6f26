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

  public ActivityPayUsingQrisBinding(LinearLayout root, ImageView qrImage, TextView tvReference) {
    this.root = root;
    this.qrImage = qrImage;
    this.tvReference = tvReference;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityPayUsingQrisBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPayUsingQrisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_pay_using_qris, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ActivityPayUsingQrisBinding bind(View view) {
    return new ActivityPayUsingQrisBinding((LinearLayout) view,
        (ImageView) view.findViewById(R.id.qr_image),
        (TextView) view.findViewById(R.id.tv_reference));
  }
}
