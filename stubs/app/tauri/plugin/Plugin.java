// Stand-in for the Tauri runtime's Plugin base class. Triggered events are kept for the host's
// side, each as {"event": name, "data": payload}, and logged.
package app.tauri.plugin;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Plugin {
    protected final Activity activity;
    public final List<JSObject> events = new CopyOnWriteArrayList<>();

    public Plugin(Activity activity) {
        this.activity = activity;
    }

    public void load(WebView webView) {
    }

    public void trigger(String event, JSObject data) {
        Log.i("Plugin", event + " " + data);
        events.add(new JSObject().put("event", event).put("data", data));
    }
}
