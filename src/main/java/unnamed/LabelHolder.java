/*
 * Immutable holder for one String label, set once in the constructor and never changed.
 */
package unnamed;

public final class LabelHolder {

  public final String label;

  public LabelHolder(String label) {
    this.label = label;
  }
}
