/*
 * Another variant-switched InstanceFactory. Variant 0 wraps the source's ProviderBuilder in a
 * CachedProviders. Variant 1 builds a SchedulerConfig from a clock and a per-priority table of
 * delays and flags. The no-argument constructor selects variant 1 with the config clock factory,
 * and the other constructor selects variant 0.
 */
package app.appcheck;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import builders.ProviderBuilderFactory;
import clocksource.ConfigClockFactory;
import inject.InstanceFactory;
import scheduling.ConfigValue;
import scheduling.SchedulerConfig;
import scheduling.SchedulerFlag;
import time.Clock;
import time.ClockFactories;
import transport.Priority;

public final class SchedulingConfigProvider implements InstanceFactory {
    public final int variant;
    public final InstanceFactory source;

    public SchedulingConfigProvider() {
        this.variant = 1;
        ConfigClockFactory clockFactory = ClockFactories.configClockFactory;
        this.source = clockFactory;
    }

    public SchedulingConfigProvider(ProviderBuilderFactory builderFactory) {
        this.variant = 0;
        this.source = builderFactory;
    }

    @Override
    public final Object get() {
        // Read once, then cast to a ProviderBuilder or a Clock depending on the variant.
        InstanceFactory source = this.source;
        switch (this.variant) {
            case 0:
                // A new CachedProviders, with an empty map, is made on every call.
                return new CachedProviders((ProviderBuilder) source.get());
            default: {
                Clock clock = (Clock) source.get();
                // Keyed by Priority, with each value holding a delay, a maximum delay and a flag
                // set.
                HashMap map = new HashMap<>();
                Priority defaultPriority = Priority.DEFAULT;
                Set defaultFlags = Collections.emptySet();
                if (defaultFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                Long defaultDelay = 30000L;
                // The maximum 86400000 is shared by all three entries, while only the first delay
                // differs per priority.
                Long defaultMaxDelay = 86400000L;
                map.put(defaultPriority, new ConfigValue(defaultDelay, defaultMaxDelay, defaultFlags));
                Priority highestPriority = Priority.HIGHEST;
                Set highestFlags = Collections.emptySet();
                if (highestFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                Long highestDelay = 1000L;
                Long highestMaxDelay = 86400000L;
                map.put(highestPriority, new ConfigValue(highestDelay, highestMaxDelay, highestFlags));
                Priority veryLowPriority = Priority.VERY_LOW;
                if ((Set) Collections.emptySet() == null) {
                    throw new NullPointerException("Null flags");
                }
                // For VERY_LOW the delay equals the maximum, so both bounds are the same value.
                Long veryLowDelay = 86400000L;
                Long veryLowMaxDelay = 86400000L;
                SchedulerFlag[] veryLowFlagArray = {SchedulerFlag.DEVICE_IDLE};
                // VERY_LOW alone carries a flag, and it is stored as an unmodifiable copy so
                // holders of the config cannot change it.
                Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(veryLowFlagArray)));
                if (veryLowFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                map.put(veryLowPriority, new ConfigValue(veryLowDelay, veryLowMaxDelay, veryLowFlags));
                // The clock is checked only after the table is built, so a null clock still fails
                // here with NullPointerException.
                if (clock == null) {
                    throw new NullPointerException("missing required property: clock");
                }
                // Three priorities are put in the map, so this passes only while Priority has at
                // most three constants. Adding one without an entry makes every get throw
                // IllegalStateException.
                if (map.keySet().size() < Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                new HashMap<>();
                return new SchedulerConfig(clock, map);
            }
        }
    }
}
