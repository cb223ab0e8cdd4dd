/*
 * Unchecked exception carrying only a message, built on AndroidRuntimeException.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class EffectRuntimeException extends AndroidRuntimeException {
    public EffectRuntimeException(String message) {
        super(message);
    }
}
