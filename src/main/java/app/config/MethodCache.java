/*
 * Holds working state for method lookup, set up per variant: variant 1 creates a reusable
 * StringBuilder and two hash maps, and any other variant creates array lists and leaves the maps
 * null. addIfMostSpecific keeps, for each method-name and class-name pair, the most derived
 * declaring class seen so far.
 */
package app.config;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class MethodCache {
    public ArrayList items;
    public final Serializable buffer;
    public Serializable pending;
    public Serializable cache;
    public Serializable methodCache;

    public boolean cacheEnabled;

    /**
     * Only variant 1 sets cache and methodCache; only the other variants set pending and
     * cacheEnabled.
     */
    public MethodCache(int variant) {
        switch (variant) {
            case 1:
                this.items = new ArrayList();
                this.cache = new HashMap();
                this.methodCache = new HashMap();

                this.buffer = new StringBuilder(128);
                return;
            default:
                this.items = new ArrayList();
                this.cacheEnabled = false;
                this.buffer = new ArrayList();
                this.pending = new ArrayList();
                return;
        }
    }

    /**
     * Needs a variant-1 instance, because it casts buffer to StringBuilder and methodCache to
     * HashMap. Example: "run" declared in A, then in B extends A: first call stores A and returns
     * true; second finds A, A.isAssignableFrom(B) holds, keeps B, true; a later A call finds B,
     * fails the check, restores B and returns false.
     */
    public boolean addIfMostSpecific(Method m, Class<?> c) {
        StringBuilder b = (StringBuilder) buffer;
        b.setLength(0); // 清空buffer(StringBuilder)
        String key = b.append(m.getName()).append('>').append(c.getName()).toString();
        Class<?> clazz = m.getDeclaringClass();
        HashMap map = (HashMap) methodCache;
        // put installs the new declaring class and returns the previous one, which is restored
        // below when the new class is not a subclass of it.
        Class<?> other = (Class<?>) map.put(key, clazz);
        boolean flag = other == null || other.isAssignableFrom(clazz);
        if (!flag) map.put(key, other); // 保留旧值
        return flag;
    }
}
