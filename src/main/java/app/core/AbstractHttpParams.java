/*
 * Base class holding the ParamStore given at construction, after passing it through Args.notNull.
 */
package app.core;

@Deprecated
public abstract class AbstractHttpParams {
    protected final ParamStore params;

    public AbstractHttpParams(ParamStore httpParams) {
        params = Args.notNull(httpParams, "HTTP parameters");
    }
}
