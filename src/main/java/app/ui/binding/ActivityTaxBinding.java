/*
 * Carries the tax screen's views without doing any lookup. The activity finds each view itself and
 * passes them to the public constructor, which stores them under the listener-facing names and
 * fills three further fields as aliases of them. Readers can then reach the list, the back button
 * and the save button under either name.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of layout activity_tax (TaxActivity), filled by the activity's own lookups. The slot names
 * are the ones the tax listeners read (TaxClickListener, TaxDataLambda); the activity's names for
 * three of them are kept beside.
 */
public final class ActivityTaxBinding {
  public final ConstraintLayout root;
  /** Save (adds the tax typed in). */
  public final Button configProvider;
  /** Back. */
  public final ImageButton contextProvider;
  /** Tax name. */
  public final TextInputEditText optionsProvider;
  /** Tax rate. */
  public final TextInputEditText executorProvider;
  /** Type choice. */
  public final RadioGroup storeProvider;
  /** Type "amount". */
  public final RadioButton cacheProvider;
  /** Type "percent". */
  public final RadioButton readerProvider;
  /** The owner's taxes. */
  public final RecyclerView writerProvider;
  /** Shown when there is no tax. */
  public final TextView clockProvider;
  /**
   * recyclerView, addTaxRowButton and saveButton are not separate views. The constructor points
   * them at writerProvider, contextProvider and configProvider, so a listener or change applied
   * through one name affects the same widget as the other name.
   */
  public final RecyclerView recyclerView;
  public final ImageButton addTaxRowButton;
  public final Button saveButton;

  /**
   * No null check is done; whatever the activity passes, including null, is stored as is and
   * copied into the matching alias.
   */
  public ActivityTaxBinding(ConstraintLayout root, Button configProvider, ImageButton contextProvider,
      TextInputEditText optionsProvider, TextInputEditText executorProvider, RadioGroup storeProvider,
      RadioButton cacheProvider, RadioButton readerProvider, RecyclerView writerProvider, TextView clockProvider) {
    this.root = root;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
    this.executorProvider = executorProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.readerProvider = readerProvider;
    this.writerProvider = writerProvider;
    this.clockProvider = clockProvider;
    this.recyclerView = writerProvider;
    this.addTaxRowButton = contextProvider;
    this.saveButton = configProvider;
  }

  public ConstraintLayout getRoot() { return root; }
}
