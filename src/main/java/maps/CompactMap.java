package maps;

import androidx.collection.SimpleArrayMap;

/**
 * ViewInflater's constructor cache: androidx.collection's SimpleArrayMap under the name it uses.
 */
public class CompactMap extends SimpleArrayMap<Object, Object> {
}
