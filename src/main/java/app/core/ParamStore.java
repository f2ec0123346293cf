/*
 * String-keyed parameter store whose put methods each return a ParamStore, so calls can chain. The
 * typed getters each take a second value of the same type, and copy yields another store.
 */
package app.core;

@Deprecated
public interface ParamStore {
    ParamStore copy();

    ParamStore put(String str, Object obj);

    ParamStore putBoolean(String str, boolean z);

    ParamStore putDouble(String str, double d);

    ParamStore putInt(String str, int i);

    ParamStore putLong(String str, long j);

    boolean getBoolean(String str, boolean z);

    double getDouble(String str, double d);

    int getInt(String str, int i);

    long getLong(String str, long j);

    Object getParameter(String str);

    boolean hasKey(String str);

    boolean isEmpty(String str);

    boolean isNull(String str);
}
