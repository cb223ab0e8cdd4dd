/*
 * Matches exactly two fixed characters, either one counting as a match; setBits adds both
 * characters to a BitSet, and toString prints the anyOf form.
 */
package unnamed;

import com.google.common.base.CharMatcher;

import java.util.BitSet;

public final class AnyOfCharMatcher extends CharMatcherBase {
    public final char first;
    public final char second;

    public AnyOfCharMatcher(char first, char second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.first || c == this.second;
    }

    @Override
    public final void setBits(BitSet bitSet) {
        // If first equals second, only one bit ends up set and the matcher behaves like a
        // single-character match.
        bitSet.set(this.first);
        bitSet.set(this.second);
    }

    @Override
    public final String toString() {
        return "CharMatcher.anyOf(\"" + CharMatcher.showCharacter(this.first) + CharMatcher.showCharacter(this.second) + "\")";
    }
}
