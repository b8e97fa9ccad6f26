/*
 * Its h method looks up an Executor in the given container under a key chosen by factoryId and
 * returns it wrapped as a coroutine dispatcher. The companion holds four shared instances with ids
 * 0 to 3.
 */
package app.executor

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class ExecutorFactory(val factoryId: Int) : s4.d_2 {
    override fun h(container: C6.q_2): Any {
        val executor = container.c(s4.q_2(
            when (factoryId) {
                0 -> k4.a_2::class.java
                1 -> k4.c_2::class.java
                2 -> k4.b_2::class.java
                else -> k4.d_2::class.java
            }, Executor::class.java)) as Executor
        return executor.asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        val blocking: ExecutorFactory = ExecutorFactory(0)
        @JvmField
        val lightweight: ExecutorFactory = ExecutorFactory(1)
        @JvmField
        val background: ExecutorFactory = ExecutorFactory(2)
        @JvmField
        val lite: ExecutorFactory = ExecutorFactory(3)}}
