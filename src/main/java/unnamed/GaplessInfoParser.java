/*
 * Finds encoder delay and padding in metadata. Comment entries with the matching description are
 * tried first, then internal entries with a matching domain and description, stopping at the first
 * text that parses. Both fields stay -1 until a parse succeeds.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessInfoParser {
    /**
     * Skips one leading 8-digit hex field and captures the next two as delay and padding.
     */
    public static final Pattern ITUNES_SMPB_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    public int encoderDelay = -1;
    public int encoderPadding = -1;

    public final void readGaplessInfo(MetadataContainer metadata) {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (MetadataEntry entry : metadata.entries) {
            Object cast = CommentEntry.class.isAssignableFrom(entry.getClass()) ? CommentEntry.class.cast(entry) : null;
            if (!(cast == null || !((CommentEntry) cast).description.equals("iTunSMPB"))) {
                builder.add(cast);
            }
        }
        Iterator it = builder.build().iterator();
        while (it.hasNext()) {
            if (parseSmpbComment(((CommentEntry) it.next()).text)) {
                return;
            }
        }
        // Reached only when no comment entry produced a value.
        ImmutableList.Builder builder2 = ImmutableList.builder();
        for (MetadataEntry entry2 : metadata.entries) {
            InternalEntry cast2 = InternalEntry.class.isAssignableFrom(entry2.getClass()) ? InternalEntry.class.cast(entry2) : null;
            if (!(cast2 == null || !cast2.domain.equals("com.apple.iTunes") || !cast2.description.equals("iTunSMPB"))) {
                builder2.add(cast2);
            }
        }
        Iterator it2 = builder2.build().iterator();
        while (it2.hasNext()) {
            if (parseSmpbComment(((InternalEntry) it2.next()).text)) {
                return;
            }
        }
    }

    public final boolean parseSmpbComment(String comment) {
        Matcher matcher = ITUNES_SMPB_PATTERN.matcher(comment);
        if (matcher.find()) {
            try {
                // Example: " 00000000 00000840 000001C0" gives delay 2112 and padding 448. A field
                // above 7FFFFFFF overflows int, and the NumberFormatException returns false.
                int parseInt = Integer.parseInt((String) matcher.group(1), 16);
                int parseInt2 = Integer.parseInt((String) matcher.group(2), 16);
                // Zero for both is rejected, so the fields keep their values and the caller moves
                // on to the next entry.
                if (parseInt > 0 || parseInt2 > 0) {
                    this.encoderDelay = parseInt;
                    this.encoderPadding = parseInt2;
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
