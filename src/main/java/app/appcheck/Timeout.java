/*
 * Holds a mutable duration and unit, with seconds kept as a named default unit.
 */
package app.appcheck;

import java.util.concurrent.TimeUnit;

public final class Timeout {
    public static final TimeUnit DEFAULT_UNIT = TimeUnit.SECONDS;
    public long duration;
    public TimeUnit unit;
}
