/*
 * One InstanceFactory class builds three kinds of object, chosen by an integer variant fixed at
 * construction. Variant 0 builds an AuthTokenFetcher, 1 builds a WorkScheduler, and any other
 * value builds a WorkInitializer. Each build calls all four child factories in order and casts
 * their results to the types that variant expects, so the factories passed in must match the
 * variant. The second constructor fixes variant 1 and supplies the scheduler clock factory itself.
 */
package app.appcheck;

import android.content.Context;

import java.util.concurrent.Executor;

import appcontext.ContextFactory;
import components.DeferredRegistry;
import deferred.DeferredProvider;
import inject.InstanceFactory;
import persistence.EventStore;
import persistence.SchedulerClockFactory;
import scheduling.SchedulerConfig;
import scheduling.WorkInitializer;
import scheduling.WorkScheduler;
import sync.SynchronizationGuard;
import time.Clock;
import time.ClockFactories;

public final class ProviderFactory implements InstanceFactory {
    /**
     * Must agree with the types the four factories return, or get throws ClassCastException.
     */
    public final int variant;
    public final InstanceFactory firstFactory;
    public final InstanceFactory secondFactory;
    public final InstanceFactory thirdFactory;
    public final InstanceFactory fourthFactory;

    public ProviderFactory(InstanceFactory first, InstanceFactory second, InstanceFactory third, InstanceFactory fourth, int variant) {
        this.variant = variant;
        this.firstFactory = first;
        this.secondFactory = second;
        this.thirdFactory = third;
        this.fourthFactory = fourth;
    }

    @Override
    public final Object get() {
        // Selects which object this shared factory class builds.
        switch (this.variant) {
            case 0:
                // The registry passed here receives the fetcher's App Check callback as soon as
                // the fetcher is constructed.
                return new AuthTokenFetcher((DeferredProvider) this.firstFactory.get(), (DeferredProvider) this.secondFactory.get(), (DeferredRegistry) this.thirdFactory.get(), (Executor) this.fourthFactory.get());
            case 1: {
                Context context = (Context) this.firstFactory.get();
                EventStore eventStore = (EventStore) this.secondFactory.get();
                SchedulerConfig config = (SchedulerConfig) this.thirdFactory.get();
                Clock clock = (Clock) this.fourthFactory.get();
                return new WorkScheduler(context, eventStore, config);
            }
            // Every variant other than 0 and 1, including negatives, builds here.
            default: {
                Executor executor = (Executor) this.firstFactory.get();
                EventStore eventStore = (EventStore) this.secondFactory.get();
                WorkScheduler scheduler = (WorkScheduler) this.thirdFactory.get();
                SynchronizationGuard guard = (SynchronizationGuard) this.fourthFactory.get();
                return new WorkInitializer(executor, eventStore, scheduler, guard);
            }
        }
    }

    /**
     * Used for the scheduler. The SchedulingConfigProvider acts as the config factory, so its get
     * must return a SchedulerConfig for the cast above to succeed.
     */
    public ProviderFactory(ContextFactory contextFactory, InstanceFactory eventStoreFactory, SchedulingConfigProvider configProvider) {
        this.variant = 1;
        SchedulerClockFactory clockFactory = ClockFactories.schedulerClockFactory;
        this.firstFactory = contextFactory;
        this.secondFactory = eventStoreFactory;
        this.thirdFactory = configProvider;
        this.fourthFactory = clockFactory;
    }
}
