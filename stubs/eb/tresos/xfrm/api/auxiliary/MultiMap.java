// Replacement for EB's Xfrm library: a map of keys to several values.
package eb.tresos.xfrm.api.auxiliary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultiMap<K, V> {
    private final Map<K, Collection<V>> map = new LinkedHashMap<>();

    public void put(final K key, final V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** @return the values of the key in the order put; empty, never null, when there are none. */
    public Collection<V> get(final K key) {
        return Collections.unmodifiableCollection(map.getOrDefault(key, Collections.emptyList()));
    }
}
