package app.core;

import app.core.ep3;
import app.core.g62;

@ep3(version = "1.3")
public final class DefaultHolder {
    @g62
    public static final DefaultHolder INSTANCE = new DefaultHolder();

    private DefaultHolder() {
    }
}
