// Stand-in for the one function of androidx.lifecycle:lifecycle-livedata-ktx the app calls (that
// artifact is not served): LiveData.switchMap, on top of the served lifecycle-livedata
// Transformations.switchMap.
package androidx.lifecycle

/** The live data that [transform] makes of each value of this one. */
fun <X, Y> LiveData<X>.switchMap(transform: (X) -> LiveData<Y>): LiveData<Y> =
    Transformations.switchMap(this) { transform(it) }
