// Stand-in for the Tauri runtime's JSObject: a JSONObject whose put throws nothing.
package app.tauri.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rethrows any JSONException from put, such as a NaN double, as IllegalArgumentException.
 */
public class JSObject extends JSONObject {
    public JSObject() {
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public JSObject put(String name, boolean value) {
        return put(name, (Object) value);
    }

    @Override
    public JSObject put(String name, double value) {
        return put(name, (Object) value);
    }
}
