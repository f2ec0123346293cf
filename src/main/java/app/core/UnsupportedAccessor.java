/*
 * Neither accessor ever returns normally: get() and v0() each call fq1.a() and then throw a new
 * jm1.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ep3(version = "1.1")
public class UnsupportedAccessor extends sq2 {
    @Override
    @Nullable
    public Object get() {
        fq1.a();
        throw new jm1();
    }

    @Override
    @NotNull
    public rk1 v0() {
        fq1.a();
        throw new jm1();
    }
}
