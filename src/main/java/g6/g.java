package g6;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map filled in place and then handed out read-only by b() (Kotlin's map builder).
 */
public final class g extends LinkedHashMap {
    public Map b() {
        return Collections.unmodifiableMap(this);
    }
}
