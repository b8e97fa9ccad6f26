/*
 * Merges two or three LiveData sources into one MediatorLiveData that is updated whenever any
 * source emits. Each source is registered with an observer that knows its position and holds the
 * other sources, so the merged value can be rebuilt from the new value plus the others' current
 * values.
 */
package app.receipt2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.currency.FunctionObserverAdapter

class CombinedLiveData: MediatorLiveData<Any?> {
    constructor(sourceLiveData1: LiveData<*>, sourceLiveData2: LiveData<*>) : super() {
        this.addSource(sourceLiveData1, FunctionObserverAdapter(28, MergedSourceObserver(this, sourceLiveData2, 0)))
        this.addSource(sourceLiveData2, FunctionObserverAdapter(28, MergedSourceObserver(this, sourceLiveData1, 1)))
    }

    constructor(firstLiveData: LiveData<*>, secondLiveData: LiveData<*>, thirdLiveData: LiveData<*>) : super() {
        this.addSource(firstLiveData, FunctionObserverAdapter(29, CombineSourcesObserver(0, this, secondLiveData as LiveData<Any?>, thirdLiveData as LiveData<Any?>)))
        this.addSource(secondLiveData, FunctionObserverAdapter(29, CombineSourcesObserver(1, this, firstLiveData as LiveData<Any?>, thirdLiveData as LiveData<Any?>)))
        this.addSource(thirdLiveData, FunctionObserverAdapter(29, CombineSourcesObserver(2, this, firstLiveData as LiveData<Any?>, secondLiveData as LiveData<Any?>)))
    }
}
