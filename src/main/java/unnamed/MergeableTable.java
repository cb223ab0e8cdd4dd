package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.HashBasedTable;

import java.util.ArrayList;
import java.util.function.BinaryOperator;

public final class MergeableTable {
    /**
     * A list containing a mutable reference to the values that were merged into the table.
     */
    public final ArrayList<MutableTableCell> entries = new ArrayList<MutableTableCell>();

    /**
     * Allows for lookup of a particular point in the table.
     */
    public final HashBasedTable<Object, Object, MutableTableCell> table = HashBasedTable.create();

    /**
     * Merge a value into the table. When a cell already exists at the given row and column, its
     * value is combined with the new one using the merge function.
     */
    public final <Row, Column, Value> void mergeValue(Row row, Column column, Value value,
                                                      BinaryOperator<Value> mergeFunction
    ) {
        MutableTableCell entry = table.get(row, column);
        // The first value at a cell is stored as given, even null. The cell goes into both entries
        // and table so the two always hold the same cells.
        if (entry == null) {
            entry = new MutableTableCell(row, column, value);
            // entries keeps cells in the order they first appeared, which the hash table does not.
            entries.add(entry);
            table.put(row, column, entry);
        } else {
            // Null values and null merge results are rejected only when merging into a cell that
            // already exists.
            Preconditions.checkNotNull(value, "value");
            entry.value = Preconditions.checkNotNull(
                OperatorUtils.applyOperator(mergeFunction, entry.value, value),
                "mergeFunction.apply"
            );
        }
    }
}
