package encoder;

/**
 * EZFilter stand-in: listener of a recording render. The stand-in records nothing, so it is told
 * nothing.
 */
public interface RecordListener {
}
