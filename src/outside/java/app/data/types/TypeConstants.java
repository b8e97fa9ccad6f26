/*
 * Two shared adapters, kinds 0 and 6, created at class load.
 */
package app.data.types;

public final class TypeConstants {
    public static final TypeAdapter KIND_ZERO = new TypeAdapter(0);
    public static final TypeAdapter KIND_SIX = new TypeAdapter(6);
}
