/*
 * Exposes one slice of a table's two-dimensional g array as an IndexedArrayMap; index fixes one
 * subscript while position walks the other.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

/**
 * Kind 0 reads one column of the table, any other kind reads one row.
 */
public final class TableAxisMap extends IndexedArrayMap {
    public final int kind;

    @Override
    public final ImmutableMap indexMap() {
        switch (this.kind) {
            case 0:
                return this.table.a;
            default:
                return this.table.b;
        }
    }

    @Override
    public final boolean isPartialView() {
        switch (this.kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    public final int index;
    public final com.google.common.collect.v table;

    public TableAxisMap(com.google.common.collect.v table, int index, int kind) {
        // The superclass receives e[index] for kind 1 and f[index] for any other kind.
        super(kind == 1 ? table.e[index] : table.f[index]);
        this.kind = kind;
        this.table = table;
        this.index = index;
    }

    @Override
    public final Object valueAt(int position) {
        switch (this.kind) {
            case 0:
                // With index 2, positions 0, 1 and 2 read g[0][2], g[1][2] and g[2][2], moving
                // down a single column.
                return table.g[position][index];
            default:
                return table.g[index][position];
        }
    }
}
