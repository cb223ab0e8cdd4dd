/*
 * Pairs a BatchOwner with a new, empty ArrayList of items that callers fill after construction.
 */
package unnamed;

import java.util.ArrayList;

public final class Batch {

    public final BatchOwner owner;
    public final ArrayList items;

    public Batch(BatchOwner owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }
}
