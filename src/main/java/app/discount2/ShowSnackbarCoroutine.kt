/*
 * Returns, without running it, a block that shows a short data-edited snackbar over the fragment's
 * root view.
 */
package app.discount2

import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import kotlinx.coroutines.CoroutineScope

fun HomeFragment.showSnackbarTask(): suspend CoroutineScope.() -> Unit = {
    Snackbar.make(
        binding.root,
        resources.getString(R.string.data_edited),
        Snackbar.LENGTH_SHORT
    ).show()
}
