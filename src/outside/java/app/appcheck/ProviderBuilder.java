/*
 * Builds a new AppCheckClient from five component factories on each call.
 */
package app.appcheck;

import android.content.Context;

import java.util.concurrent.Executor;

import wiring.ComponentFactories;

public final class ProviderBuilder {
    public final ComponentFactories components;

    public ProviderBuilder(ComponentFactories components2) {
        this.components = components2;
    }

    public final AppCheckClient build() {
        ComponentFactories components2 = this.components;
        // Every factory is queried on every build, in the order context, name, token fetcher,
        // executor and secondary executor. Whether instances are shared depends on those
        // factories.
        return new AppCheckClient((Context) components2.contextFactory.get(), (String) components2.nameFactory.get(), (AuthTokenFetcher) components2.tokenFetcherFactory.get(), (Executor) components2.executorFactory.get(), (Executor) components2.secondaryExecutorFactory.get());
    }
}
