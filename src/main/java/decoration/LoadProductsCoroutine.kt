package decoration

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The thin divider drawn between the rows of a vertical list.
 */
class LoadProductsCoroutine(context: Context) : DividerItemDecoration(context, VERTICAL)
