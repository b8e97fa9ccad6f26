/*
 * Wraps one serializable value behind a final, read-only public field.
 */
package app.appcheck;

import java.io.Serializable;

public final class SerializableHolder {
    public final Object value;

    public SerializableHolder(Serializable value2) {
        this.value = value2;
    }
}
