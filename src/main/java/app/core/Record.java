/*
 * Serializable result of parsing one text record: the text, a status that counts as ready at 1, a
 * timestamp defaulting to -1, a label, a date and a 3 by 3 flag grid.
 */
package app.core;

import java.io.Serializable;
import java.util.Calendar;

public final class Record implements Serializable {
    public final boolean[][] flags;
    public String text;
    public int status = 3;
    public long timestamp = -1;
    public String label;
    public Calendar date;

    public Record() {
        this.flags = new boolean[3][3];
    }

    public final boolean isReady() {
        return this.status == 1;
    }

    public final void setFlag(int i, int j, boolean v) {
        this.flags[i][j] = v;
    }

    @Override
    public final String toString() {
        return text;
    }

    public Record(String s) {
        // The text-only form has no flag grid, so setFlag needs the no-argument constructor.
        this.flags = null;
        text = s;
    }


}
