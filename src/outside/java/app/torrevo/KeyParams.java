/*
 * Protobuf message holding a key size and a version as two ints, tied into the shaded protobuf
 * runtime through a registered default instance. Builders, the parser and the field schema all
 * come from k, which the runtime calls with an operation code. The static helpers write fields
 * directly, without a builder.
 */
package app.torrevo;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.Y_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.i;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.w_2;
import com.google.crypto.tink.shaded.protobuf.x_2;

public final class KeyParams extends x_2 {
    private static final KeyParams DEFAULT_INSTANCE;
    /**
     * Field numbers 2 and 3 belong to the two fields named in the schema returned by k.
     */
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private static volatile Y_2 PARSER;
    public static final int VERSION_FIELD_NUMBER = 3;
    private int keySize_;
    private int version_;

    static {
        // The default instance is registered once at class load, so parseFrom and newBuilder
        // always have a prototype to start from.
        KeyParams keyParams = new KeyParams();
        DEFAULT_INSTANCE = keyParams;
        x_2.w(KeyParams.class, keyParams);
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    /**
     * Writes the field directly with no validation, so any int, including a negative one, is kept.
     */
    public static void setKeySize(KeyParams params, int value) {
        params.keySize_ = value;
    }

    public static KeyParamsBuilder newBuilder() {
        return (KeyParamsBuilder) DEFAULT_INSTANCE.j();
    }

    /**
     * Parsing failures surface as D_2 from the runtime.
     */
    public static KeyParams parseFrom(i data, p_2 extensionRegistry) throws D_2 {
        return (KeyParams) u(DEFAULT_INSTANCE, data, extensionRegistry);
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
                // These names must match the private fields exactly, since the runtime finds the
                // fields by name.
                return new c0_2(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeyParams();
            case 4:
                return new KeyParamsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read again under the class lock,
                // so only one parser is ever published.
                Y_2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeyParams.class) {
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
                // Operation codes not handled above throw UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }
}
