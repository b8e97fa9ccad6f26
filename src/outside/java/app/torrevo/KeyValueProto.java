/*
 * Protobuf message holding a version int and a byte string key value. Static helpers write the
 * fields directly, while builder, parser and schema access come from k. The static block registers
 * the default instance with the runtime before any parse or build happens.
 */
package app.torrevo;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.Y_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.i;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.w_2;
import com.google.crypto.tink.shaded.protobuf.x_2;

public final class KeyValueProto extends x_2 {
    private static final KeyValueProto DEFAULT_INSTANCE;
    /**
     * The version is field 1 and the key value is field 3, matching the schema order in k.
     */
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile Y_2 PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Starts as the runtime constant i.b rather than null, so a fresh message never holds null
     * here.
     */
    private i keyValue_ = i.b;
    private int version_;

    /**
     * Sets the version back to 0, the same value an unset int field reads as.
     */
    public static void clearVersion(KeyValueProto proto) {
        proto.version_ = 0;
    }

    public final i getKeyValue() {
        return this.keyValue_;
    }

    public static void setKeyValue(KeyValueProto proto, h_2 value) {
        // This only null-checks the message, so a null value is stored without any error.
        proto.getClass();
        proto.keyValue_ = value;
    }

    public final int getVersion() {
        return this.version_;
    }

    static {
        KeyValueProto keyValueProto = new KeyValueProto();
        DEFAULT_INSTANCE = keyValueProto;
        // Registration must happen before newBuilder or parseFrom are used, which class loading
        // guarantees.
        x_2.w(KeyValueProto.class, keyValueProto);
    }

    public static KeyVersionBuilder newBuilder() {
        return (KeyVersionBuilder) DEFAULT_INSTANCE.j();
    }

    public static KeyValueProto parseFrom(i data, p_2 extensionRegistry) throws D_2 {
        return (KeyValueProto) u(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object k(int method) {
        int code = method;
        // Dispatches on the ordinal of the operation the protobuf runtime asks for.
        switch (enums.ChangeType.ordinal(code)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Names follow field-number order, version_ before keyValue_, and must match the
                // private fields.
                return new c0_2(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case 3:
                return new KeyValueProto();
            case 4:
                return new KeyVersionBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily creates one shared parser, with the locked re-read stopping two threads
                // from publishing different instances.
                Y_2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValueProto.class) {
                        Y_2 parser2 = PARSER;
                        parser = parser2;
                        if (parser2 == null) {
                            Y_2 newParser = new w_2();
                            parser = newParser;
                            PARSER = newParser;
                        }
                    }
                }
                return parser;
            default:
                // Unknown operation codes throw UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }
}
