/*
 * Holds a ProviderBuilder together with a HashMap that starts empty.
 */
package app.appcheck;

import java.util.HashMap;

public final class CachedProviders {
    public final ProviderBuilder factory;
    public final HashMap entries = new HashMap<>();

    public CachedProviders(ProviderBuilder factory2) {
        this.factory = factory2;
    }
}
