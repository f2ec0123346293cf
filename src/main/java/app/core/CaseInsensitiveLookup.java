/*
 * String-keyed lookup over a ConcurrentHashMap copy of the given map; queries are lowercased with
 * Locale.ROOT before the get.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Locale;
import java.util.Map;

@ThreadingContract(threading = ThreadingPolicy.SAFE)
public final class CaseInsensitiveLookup<I> implements Lookup<I> {
    private final Map<String, I> map;

    CaseInsensitiveLookup(Map<String, I> map) {
        this.map = new ConcurrentHashMap<>(map);
    }

    @Override // app.core.Lookup
    public I lookup(String str) {
        // ConcurrentHashMap.get throws on a null key, so null is answered here; stored keys must
        // already be lowercase to match.
        if (str == null) {
            return null;
        }
        return this.map.get(str.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return this.map.toString();
    }
}
