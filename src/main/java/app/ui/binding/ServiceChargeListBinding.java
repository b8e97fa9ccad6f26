/*
 * Binds the service charge list screen by looking up its back button, add button and list inside a
 * view the caller already inflated. bind only calls the private constructor. Plain findViewById
 * leaves a field null when its id is absent, and the root must be a ConstraintLayout or the cast
 * throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.pos.goe.R;

/** Views of layout activity_servicecharge (ServiceChargeActivity, the service-charge list). */
public final class ServiceChargeListBinding {
  public final ConstraintLayout root;
  public final ImageButton backButton;
  public final FloatingActionButton fab;
  public final RecyclerView recyclerView;

  private ServiceChargeListBinding(View view) {
    // The cast is the only check made here; missing child views do not stop construction.
    root = (ConstraintLayout) view;
    backButton = view.findViewById(R.id.btn_back);
    fab = view.findViewById(R.id.fab_add_service_charge);
    recyclerView = view.findViewById(R.id.rv_service_charge);
  }

  public ConstraintLayout getRoot() { return root; }

  public static ServiceChargeListBinding bind(View view) { return new ServiceChargeListBinding(view); }
}
