/*
 * Finds byte positions in an Ogg stream for a caller that calls read repeatedly, seeks to any
 * non-negative result, and calls again. A result of -1 means nothing more is needed, and a value
 * below -1 reports the last granule before the target. The constructor either takes the end
 * granule as given or first scans the final pages to find it. startSeek resets the byte window.
 * STATE_SEEK then narrows it by interpolating on granule positions, and STATE_IDLE walks forward
 * page by page until it passes the target.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.io.EOFException;

/** Seeks in an Ogg stream. */
public final class OggSeeker implements SeekingReader {

  /** See {@link #state}. */
  private static final int STATE_READ_LAST_PAGE = 0;
  /** See {@link #state}. */
  private static final int STATE_SEEK_END_OF_STREAM = 1;
  /** See {@link #state}. */
  private static final int STATE_SEEK = 2;
  /** See {@link #state}. */
  private static final int STATE_IDLE = 3;
  /** See {@link #state}. */
  private static final int STATE_SKIP = 4;

  /**
   * A page whose granule is below the target by less than this ends the interpolated search, and
   * the forward scan finishes the approach.
   */
  private static final int MATCH_RANGE = 72000;

  public final DataSource source;
  public final PageReader pageReader;

  /**
   * Input position when the end-of-stream scan began; the caller is sent back here once the end
   * granule is known.
   */
  public long startPosition;
  /**
   * searchStart and searchEnd bound the byte window still being searched.
   */
  public long searchStart;
  public long searchEnd;
  public long targetGranule;
  /**
   * Granules at the end and start of the window, used as the interpolation span.
   */
  public long searchGranule;
  public long lastGranulePosition;
  public long endGranule;
  public final long dataEnd;
  public final long dataStart;

  /** The state of the seeker, one of the {@code STATE_*} constants. */
  public int state;

  public OggSeeker(
      DataSource source,
      long startPosition,
      long endPosition,
      long duration,
      long endGranule,
      boolean canSkip) {
    // Requires a non-empty byte range starting at zero or later.
    Preconditions.checkArgument(startPosition >= 0 && endPosition > startPosition);
    this.source = source;
    this.dataStart = startPosition;
    this.dataEnd = endPosition;
    // When the duration disagrees with the byte length and skipping is not allowed, the end
    // granule is unknown and must be read from the stream first.
    if (duration != endPosition - startPosition && !canSkip) {
      this.state = STATE_READ_LAST_PAGE;
    } else {
      this.endGranule = endGranule;
      this.state = STATE_SKIP;
    }
    pageReader = new PageReader();
  }

  // SeekingReader implementation.

  @Override
  public final long read(ExtractorInput input) throws EOFException, ParserException {
    switch (state) {
      case STATE_READ_LAST_PAGE:
        startPosition = input.getPosition();
        state = STATE_SEEK_END_OF_STREAM;
        // When there is room, the caller jumps to 65307 bytes before dataEnd and calls again;
        // otherwise scanning starts from the current position.
        long backPosition = dataEnd - 65307L;
        if (backPosition > startPosition) {
          return backPosition;
        }
        // else fall through
      case STATE_SEEK_END_OF_STREAM:
        // Clears the header fields so values from an earlier page cannot stand in for the one
        // about to be found.
        pageReader.headerType = 0;
        pageReader.granulePosition = 0L;
        pageReader.segmentCount = 0;
        pageReader.headerSize = 0;
        pageReader.bodySize = 0;
        if (pageReader.findPage(input, -1L)) {
          pageReader.readPage(input, /* quiet= */ false);
          input.skipFully(pageReader.headerSize + pageReader.bodySize);
          long granule = pageReader.granulePosition;
          // Keeps skipping pages until the 4 bit of headerType is set, no page is found, the
          // position reaches dataEnd, or a quiet read fails; granule ends as that of the last page
          // skipped in full.
          while ((pageReader.headerType & 4) != 4
              && pageReader.findPage(input, -1L)
              && input.getPosition() < dataEnd
              && pageReader.readPage(input, /* quiet= */ true)) {
            int pageSize = pageReader.headerSize + pageReader.bodySize;
            try {
              // Keeps the EOFException handler reachable for the compiler.
              if (false) {
                throw (EOFException) null;
              }
              input.skipFully(pageSize);
              granule = pageReader.granulePosition;
            } catch (EOFException e) {
              break;
            }
          }
          endGranule = granule;
          state = STATE_SKIP;
          return startPosition;
        } else {
          ExceptionLogger.error();
          return 0;
        }
      case STATE_SEEK:
        long result;
        // An empty window yields -1, which falls into the forward scan.
        if (searchStart == searchEnd) {
          result = -1;
        } else {
          long position = input.getPosition();
          if (!pageReader.findPage(input, searchEnd)) {
            result = searchStart;
            if (result == position) {
              // Nothing left to search: the seek fails rather than sending the caller to byte 0.
              throw new EOFException("No ogg page can be found.");
            }
          } else {
            pageReader.readPage(input, /* quiet= */ false);
            // Peeking is undone so the position stays at the page start, which the offsets below
            // are measured from.
            input.resetPeekPosition();
            long pageGranule = pageReader.granulePosition;
            long granuleDistance = targetGranule - pageGranule;
            int pageSize = pageReader.headerSize + pageReader.bodySize;
            // Example: target 100000 and page granule 50000 give distance 50000, under 72000, so
            // the search stops here.
            if (0 <= granuleDistance && granuleDistance < MATCH_RANGE) {
              // Seek succeeded
              result = -1;
            } else {
              // If the page lies past the target, the window end moves back to where this search
              // began; otherwise the start moves beyond this page.
              if (granuleDistance < 0) {
                searchEnd = position;
                searchGranule = pageGranule;
              } else {
                searchStart = input.getPosition() + pageSize;
                lastGranulePosition = pageReader.granulePosition;
              }
              result = searchStart;
              // A window under 100000 bytes is collapsed, so the next call finds it empty and
              // scans forward from searchStart.
              if (searchEnd - searchStart < 100000) {
                searchEnd = searchStart;
              } else {
                // guess between the new start and end
                long offset = pageSize * (granuleDistance <= 0 ? 2L : 1L);
                long pageStart = input.getPosition() - offset;
                // Example: a 1,000,000-byte window, distance 150000 and a granule span of 600000
                // give pageStart plus 250000, clamped to searchStart through searchEnd - 1.
                result =
                    BuildInfo.constrainValue(
                        (searchEnd - searchStart) * granuleDistance / (searchGranule - lastGranulePosition)
                            + pageStart,
                        searchStart,
                        searchEnd - 1);
              }
            }
          }
        }
        if (result != -1) {
          return result;
        }
        state = STATE_IDLE;
        // fall through
      case STATE_IDLE:
        // Pages at or below the target are consumed. The first page past the target has its peek
        // undone so it is read next, and -(lastGranulePosition + 2) is returned.
        while (true) {
          pageReader.findPage(input, -1L);
          pageReader.readPage(input, /* quiet= */ false);
          if (pageReader.granulePosition > targetGranule) {
            input.resetPeekPosition();
            this.state = STATE_SKIP;
            return -(lastGranulePosition + 2L);
          }
          input.skipFully(pageReader.headerSize + pageReader.bodySize);
          this.searchStart = input.getPosition();
          this.lastGranulePosition = pageReader.granulePosition;
        }
      case STATE_SKIP:
        return -1;
      default:
        StateChecks.illegalState();
        return 0;
    }
  }

  @Override
  public SeekMap createSeekMap() {
    // No seek map is offered while the end granule is zero.
    return endGranule != 0 ? new OggSeekMap(this) : null;
  }

  @Override
  public void startSeek(long timeUs) {
    // The time is clamped into 0 through endGranule - 1; with endGranule 48000, a time of 60000
    // becomes 47999.
    targetGranule = BuildInfo.constrainValue(timeUs, 0L, endGranule - 1);
    state = STATE_SEEK;
    // The search restarts over the whole data range, with granule bounds from 0 to endGranule.
    this.searchStart = dataStart;
    this.searchEnd = dataEnd;
    lastGranulePosition = 0L;
    searchGranule = endGranule;
  }
}
