/*
 * Protobuf message with a single version int, offering parsing and access to the default instance.
 * Its builder is a MessageWrapper created through k rather than a dedicated builder class. The
 * default instance is registered at class load and also serves as the prototype for new messages.
 */
package app.torrevo;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.Y_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.i;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.w_2;
import com.google.crypto.tink.shaded.protobuf.x_2;

public final class KeyVersion extends x_2 {
    private static final KeyVersion DEFAULT_INSTANCE;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static volatile Y_2 PARSER;
    private int version_;

    static {
        // Registration at class load makes getDefaultInstance and parseFrom usable from the first
        // call.
        KeyVersion keyVersion = new KeyVersion();
        DEFAULT_INSTANCE = keyVersion;
        x_2.w(KeyVersion.class, keyVersion);
    }

    public static KeyVersion parseFrom(i input, p_2 extensionRegistry) throws D_2 {
        return (KeyVersion) u(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Returns the shared prototype itself, so callers must not change it.
     */
    public static KeyVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object k(int method) {
        int code = method;
        // Dispatches on the ordinal of the operation the protobuf runtime asks for.
        switch (enums.ChangeType.ordinal(code)) {
            case 0:
                // Always reports the message as initialized.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new c0_2(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case 3:
                return new KeyVersion();
            case 4:
                // Builder requests get a MessageWrapper with selector 5 around the default
                // instance.
                return new MessageWrapper(DEFAULT_INSTANCE, 5);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER ensures a single parser is created
                // even under concurrent first use.
                Y_2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeyVersion.class) {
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
                // Any other operation code throws UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }
}
