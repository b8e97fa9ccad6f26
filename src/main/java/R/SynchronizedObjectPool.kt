/*
 * Runs release and acquire of the array pool under one lock, so threads cannot interleave their
 * size updates.
 */
package R

class SynchronizedObjectPool(maxPoolSize: Int) : ObjectPool(maxPoolSize) {
    val lock: Any = Any()

    public override fun release(instance: Any): Boolean {
        synchronized(lock) { return super.release(instance) }
    }

    public override fun acquire(): Any? {
        synchronized(lock) { return super.acquire() }
    }
}
