/*
 * Continuation that ignores the incoming task and starts a fresh auth and App Check token fetch
 * through the client's fetcher, returning that task.
 */
package app.appcheck;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class TaskContinuation implements Continuation {
    public final int variant;
    public final AppCheckClient client;
    public final Timeout timeout;

    public TaskContinuation(AppCheckClient appCheckClient, Timeout timeout, int variant) {
        this.variant = variant;
        this.client = appCheckClient;
        this.timeout = timeout;
    }

    @Override
    public final Object then(Task task) {
        // Both branches do the same work, so the variant only tells instances apart.
        switch (this.variant) {
            case 0:
                AppCheckClient appCheckClient = this.client;
                // These getClass calls make a null client or timeout throw NullPointerException
                // before any fetch starts.
                appCheckClient.getClass();
                this.timeout.getClass();
                return appCheckClient.tokenFetcher.fetchTokens();
            default:
                AppCheckClient appCheckClient2 = this.client;
                appCheckClient2.getClass();
                this.timeout.getClass();
                return appCheckClient2.tokenFetcher.fetchTokens();
        }
    }
}
