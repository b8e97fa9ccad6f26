/*
 * App Check error type that carries either a details object with a message, or a message with a
 * cause.
 */
package app.appcheck;

import kotlin.resultutil.AppCheckError;

public final class TokenException extends AppCheckError {
    public static final int DEFAULT_CODE;
    public Object details;

    static {
        DEFAULT_CODE = 0;
    }

    public TokenException(Object details2, String msg) {
        super(msg);
        this.details = details2;
    }

    /**
     * details stays null on this path.
     */
    public TokenException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
