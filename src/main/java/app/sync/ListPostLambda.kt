/*
 * A one-argument callback that ignores the documents passed in and sets receivingList's value to
 * the list given at construction.
 */
package app.sync

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Lambda

class ListPostLambda(val kind: Int, val receivingList: MutableLiveData<in ArrayList<*>>, val list: ArrayList<*>) : Lambda<Any>(1), (List<*>) -> Any {

  override fun invoke(documents: List<*>): Any {
    receivingList.value = list
    return Unit
  }

}
