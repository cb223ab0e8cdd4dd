/*
 * Value reference whose stored object is never reported as its value.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public class UnsetValueReference extends ValueReference {
    @Override
    public Object getValue() {
        return SentinelValues.VALUE;
    }

    public UnsetValueReference(int keyType, Object obj, ReferenceQueue referenceQueue) {
        super(keyType, obj, referenceQueue);
    }
}
