package unnamed;

import java.io.Serializable;

// Serializable wrapper for a single boolean value.
public final class BooleanHolder implements Serializable {
    // The boolean value
    public boolean flag;
    
    @Override
    public final String toString() {
        // Yields "true" or "false", so the holder prints as its bare value.
        return String.valueOf(flag);
    }
}
