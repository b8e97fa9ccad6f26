/*
 * Logs every item of each non-null StockOverviewModel list it observes; a null list logs nothing.
 */
package app.sync

import android.util.Log
import androidx.lifecycle.Observer
import com.pos.goe.data.model.base.StockOverviewModel

class StockOverviewObserver : Observer<ArrayList<StockOverviewModel>?> {

    override fun onChanged(t: ArrayList<StockOverviewModel>?) {

        t?.forEach {
            Log.d("mylogg", "mylogg Material: $it")
        }
    }
}
