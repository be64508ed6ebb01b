package g6;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/**
 * A list filled in place and then made read-only (Kotlin's list builder): H is the length, I marks
 * the list read-only, f() refuses changes to a read-only list, J is the shared empty list.
 */
public final class c extends AbstractList implements RandomAccess {
    public static final c J = new c(0);
    private final ArrayList items;
    public int H;
    public boolean I;

    static {
        J.I = true;
    }

    public c(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void f() {
        if (I) {
            throw new UnsupportedOperationException();
        }
    }

    public int a() {
        return H;
    }

    @Override
    public int size() {
        return H;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public boolean add(Object item) {
        f();
        items.add(item);
        H++;
        return true;
    }
}
