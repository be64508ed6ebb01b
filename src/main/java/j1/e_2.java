package j1;

import java.util.Map;
import java.util.Set;

/**
 * A table's schema: columns by name, foreign keys and indices. Indices count only when both sides
 * could read them (null means unknown).
 */
public final class e_2 {
    public final Map columns;
    public final Set foreignKeys;
    public final Set indices;

    public e_2(Map columns, Set foreignKeys, Set indices) {
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof e_2)) {
            return false;
        }
        e_2 table = (e_2) other;
        if (!columns.equals(table.columns) || !foreignKeys.equals(table.foreignKeys)) {
            return false;
        }
        return indices == null || table.indices == null || indices.equals(table.indices);
    }

    @Override
    public int hashCode() {
        return columns.hashCode() * 31 + foreignKeys.hashCode();
    }

    @Override
    public String toString() {
        return "TableInfo{columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + '}';
    }
}
