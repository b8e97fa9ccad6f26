/*
 * Runs one of two delayed jobs in execute(), chosen by kind. For 0 it updates the SessionTracker
 * held as owner with the current elapsedRealtime, then stores a fresh reading as the host's last
 * time. For any other value it initializes the UploadScheduler if needed and starts an upload
 * through its service.
 */
package app.billing.work;

import android.os.SystemClock;

public final class DelayedRunnable extends DashboardViewModel {
    public final int kind;
    public final Object owner;

    public DelayedRunnable(Object obj, RunnableHost host, int i) {
        super(host);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                SessionTracker tracker = (SessionTracker) this.owner;
                tracker.owner.checkOnWorkerThread();
                CartRepository repository = tracker.owner;
                ((ComponentHost) repository.host).clock.getClass();
                // The tracker is updated before the timestamp is stored, and the two
                // elapsedRealtime readings are taken separately, so they can differ slightly.
                tracker.update(false, false, SystemClock.elapsedRealtime());
                ComponentHost componentHost = (ComponentHost) repository.host;
                TimestampStore timestampStore = componentHost.getTimestampStore();
                componentHost.clock.getClass();
                timestampStore.setLastTime(SystemClock.elapsedRealtime());
                return;
            default:
                UploadScheduler scheduler = (UploadScheduler) this.owner;
                scheduler.ensureInitialized();
                scheduler.zzj().verbose.log("Starting upload from DelayedRunnable");
                scheduler.service.startUpload();
                return;
        }
    }
}
