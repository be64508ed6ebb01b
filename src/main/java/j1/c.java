package j1;

/**
 * One row of PRAGMA foreign_key_list: key id i, position seq, column I and referenced column J.
 * Rows sort by id, then by position.
 */
public final class c implements Comparable<c> {
    public final int i;
    public final int seq;
    public final String I;
    public final String J;

    public c(String from, int id, int seq, String to) {
        this.I = from;
        this.i = id;
        this.seq = seq;
        this.J = to;
    }

    @Override
    public int compareTo(c other) {
        int byId = Integer.compare(i, other.i);
        return byId != 0 ? byId : Integer.compare(seq, other.seq);
    }
}
