/*
 * A completion listener that reads the task's success flag and then discards it, doing nothing
 * else.
 */
package app.auth

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ProfileUpdateListener : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        task.isSuccessful
    }
}
