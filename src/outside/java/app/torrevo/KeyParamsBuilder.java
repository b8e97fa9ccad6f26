/*
 * Builder returned by KeyParams.newBuilder, seeded with the default instance. Its a method returns
 * the held message, and clone delegates to the base copy.
 */
package app.torrevo;

import com.google.crypto.tink.shaded.protobuf.S_2;
import com.google.crypto.tink.shaded.protobuf.v_2;
import com.google.crypto.tink.shaded.protobuf.x_2;

public final class KeyParamsBuilder extends v_2 implements S_2 {
    public KeyParamsBuilder(x_2 defaultInstance) {
        super(defaultInstance);
    }

    @Override
    public final x_2 a() {
        return this.a;
    }

    @Override
    public final Object clone() {
        return e_4();
    }
}
