/*
 * Publishes a Pair to the merged LiveData on each source emission. sourceIndex 0 puts the new
 * value first, and any other index puts it second.
 */
package app.receipt2

import androidx.lifecycle.LiveData

class MergedSourceObserver(val mergedData: CombinedLiveData, val sourceData: LiveData<*>, val sourceIndex: Int): (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(sourceIndex) {
            0 -> mergedData.value = Pair(value, sourceData.value)
            else -> mergedData.value = Pair(sourceData.value, value)
        }
    }
}
