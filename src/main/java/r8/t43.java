/*
 * Builder that collects items under IDs lowercased with Locale.ROOT, so IDs that differ only in
 * case collide and the later c call replaces the earlier item. a() passes the collected map to a
 * new r43.
 */
package r8;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class t43<I> {
    private final Map<String, I> a = new HashMap<>();

    t43() {
    }

    public static <I> t43<I> b() {
        return new t43<>();
    }

    public r43<I> a() {
        return new r43<>(this.a);
    }

    public t43<I> c(String id, I item) {
        xd.f(id, "ID");
        xd.j(item, "Item");
        this.a.put(id.toLowerCase(Locale.ROOT), item);
        return this;
    }

    @Override
    public String toString() {
        return this.a.toString();
    }
}
