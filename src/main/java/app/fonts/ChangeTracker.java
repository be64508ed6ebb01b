package app.fonts;

import okhttp3.Dns;

public final class ChangeTracker {
    public final Object changes;
    public boolean dirty;
    public Object previous;
    public Cloneable values;

    /**
     * This instance allocates no slot arrays; only the sized constructor sets them up.
     */
    public ChangeTracker() {
        this.changes = Dns.SYSTEM;
        this.dirty = true;
        this.values = null;
        this.previous = null;
    }

    // Per slot: 1 = became positive, 2 = stopped being positive, 0 = unchanged; null when not dirty
    public int[] computeChanges() {
        boolean z;
        // Locked on this instance, so the comparison and the update of previous happen as one
        // step.
        synchronized (this) {
            // Returns null until dirty is set again, so repeated calls report each change only
            // once.
            if (!this.dirty) {
                return null;
            }
            long[] jArr = (long[]) this.values;
            int i = 0;
            for (long j : jArr) {
                if (j > 0) {
                    z = true;
                } else {
                    z = false;
                }
                // Previous states start false, so the first call reports 1 for every positive
                // slot.
                boolean[] zArr = (boolean[]) this.previous;
                if (z != zArr[i]) {
                    ((int[]) this.changes)[i] = z ? 1 : 2;
                } else {
                    ((int[]) this.changes)[i] = 0;
                }
                // Storing the new state makes the next call compare against this result, e.g.
                // values {3,0,-1} with previous {false,true,false} gives {1,2,0}.
                zArr[i] = z;
                i++;
            }
            this.dirty = false;
            // Returning a copy keeps callers from changing the array reused by later calls.
            return (int[]) ((int[]) this.changes).clone();
        }
    }

    /**
     * All three arrays share one length, one entry per slot; dirty starts false here.
     */
    public ChangeTracker(int i) {
        this.values = new long[i];
        this.previous = new boolean[i];
        this.changes = new int[i];
    }
}
