package app.core;

import java.util.Map;

/**
 * Holds one request form made by ReflectiveFactory: the caller sets the encryption switch, takes
 * the form from build(), fills it, and posts getParams().
 */
public class FormBuilderHelper {
    private final RequestBuilder<?> form;

    public FormBuilderHelper(RequestBuilder<?> form) {
        this.form = form;
    }

    public void setSessionOpen(boolean encryption) {
        form.setEncryption(encryption);
    }

    public RequestBuilder<?> build() {
        return form;
    }

    public Map<String, Object> getParams() {
        return form.getParams();
    }
}
