/*
 * Gives a component a one-time initialize step. Construction counts the component in the host's
 * componentCount. initialize() sets initialized and increments initializedCount only when
 * performInit returns false, so a true result allows another attempt. A second successful call
 * throws.
 */
package app.billing.work;

public abstract class InitializedComponent extends CartRepository {
    public boolean initialized;

    public InitializedComponent(ComponentHost host) {
        super(host);
        ((ComponentHost) this.host).componentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!performInit()) {
            ((ComponentHost) this.host).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public abstract boolean performInit();
}
