package unnamed;

import com.google.common.base.Preconditions;

public final class Offset {
  public static final Offset ZERO = new Offset(0);

  public final long value;

  /**
   * Creates a new instance for the given offset value.
   *
   * @param value The offset value.
   */
  public Offset(long value) {
    // Negative offsets throw IllegalArgumentException. Offset 0 is also available as ZERO.
    Preconditions.checkArgument(value >= 0);
    this.value = value;
  }
}
