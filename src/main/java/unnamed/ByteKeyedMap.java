/*
 * Insertion-ordered map that can be frozen against changes. Its put and putAll reject null keys
 * and values. It hashes byte-array keys and values by content and compares byte-array values by
 * content. A shared EMPTY instance is frozen when the class loads, and mutableCopy gives an
 * editable copy. Every mutating override checks the mutable flag before it changes anything.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ByteKeyedMap extends LinkedHashMap {
    public static final ByteKeyedMap EMPTY;
    /**
     * Cleared only on EMPTY and on maps built with the Map constructor, which leaves the field at
     * its default of false.
     */
    public boolean mutable;

    static {
        ByteKeyedMap byteKeyedMap = new ByteKeyedMap();
        EMPTY = byteKeyedMap;
        byteKeyedMap.mutable = false;
    }

    public ByteKeyedMap() {
        this.mutable = true;
    }

    /**
     * Hands off to ErrorLogger2.throwUnsupported when the map is frozen; otherwise it returns with
     * no effect.
     */
    public final void checkMutable() {
        if (!this.mutable) {
            ErrorLogger2.throwUnsupported();
        }
    }

    public final ByteKeyedMap mutableCopy() {
        if (isEmpty()) {
            return new ByteKeyedMap();
        }
        // The Map constructor leaves mutable false, so the copy has to be unlocked explicitly.
        ByteKeyedMap copy = new ByteKeyedMap(this);
        copy.mutable = true;
        return copy;
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // An empty map answers with the shared immutable empty set.
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map other = (Map) obj;
        if (this == other) {
            return true;
        }
        if (size() != other.size()) {
            return false;
        }
        // Keys are looked up with the other map's containsKey, so a byte-array key matches only by
        // that map's rules. Byte-array values match by content, so {1,2} equals a separate {1,2}.
        Iterator iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (!other.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object otherValue = other.get(entry.getKey());
            if (!((value instanceof byte[]) && (otherValue instanceof byte[]) ?
                    Arrays.equals((byte[]) value, (byte[]) otherValue) :
                    value.equals(otherValue))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) entrySet()) {
            Object key = entry.getKey();
            int keyHash;
            if (key instanceof byte[]) {
                byte[] keyBytes = (byte[]) key;
                // Content hash seeded with the array length. For {1,2}: start at 2, then
                // 2*31+1=63, then 63*31+2=1955. A result of 0 is bumped to 1.
                keyHash = keyBytes.length;
                for (int idx = 0; idx < keyBytes.length; idx++) {
                    keyHash = keyHash * 31 + keyBytes[idx];
                }
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }

            Object value = entry.getValue();
            int valueHash;
            if (value instanceof byte[]) {
                byte[] valueBytes = (byte[]) value;
                valueHash = valueBytes.length;
                for (int idx = 0; idx < valueBytes.length; idx++) {
                    valueHash = valueHash * 31 + valueBytes[idx];
                }
                if (valueHash == 0) {
                    valueHash = 1;
                }
            } else {
                valueHash = value.hashCode();
            }

            // Summing key^value for each entry makes the total independent of iteration order.
            hash += valueHash ^ keyHash;
        }
        return hash;
    }

    @Override
    public final Object put(Object key, Object value) {
        checkMutable();
        // getClass() throws NullPointerException for a null key or value before anything is
        // stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // Every entry is checked before super.putAll runs, so a null anywhere leaves this map
        // unchanged.
        for (Object key : map.keySet()) {
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    public ByteKeyedMap(Map map) {
        super(map);
    }
}
