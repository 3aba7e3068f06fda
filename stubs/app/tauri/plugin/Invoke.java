// Stand-in for the Tauri runtime's Invoke: one call from the page, with its arguments and outcome.
// The outcome stays readable here for the host's side.
package app.tauri.plugin;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Invoke {
    private static final ObjectMapper MAPPER =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final JSObject args;
    public volatile JSObject result;
    public volatile String error;

    public Invoke(JSObject args) {
        this.args = args;
    }

    public <T> T parseArgs(Class<T> type) {
        try {
            return MAPPER.readValue(args.toString(), type);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid arguments for " + type.getSimpleName(), e);
        }
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject data) {
        Log.i("Invoke", "resolved " + data);
        result = data;
    }

    public void reject(String message) {
        Log.i("Invoke", "rejected " + message);
        error = message;
    }

    public boolean isDone() {
        return result != null || error != null;
    }
}
