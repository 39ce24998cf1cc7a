/*
 * Keeps one shared registry that maps module type strings to BaseUtils handlers, and connects a
 * WebView's JavaScript bridge to it. init builds a HybridControl and exposes it to page script
 * under objName. Each incoming call finds its module through the listener, which reads this same
 * map. So modules registered with addHybrid before page script calls in are the ones that can
 * answer. clear runs onDestroy on every module and on the control, then drops them.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.dalbelio.hybrid.control.HybridControl;
import com.dalbelio.hybrid.modules.moduleutils.BaseUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HybridManager {

    /**
     * Suggested keys for addHybrid and getClassMap. The map itself accepts any non-blank string,
     * so these names are not enforced.
     */
    public static final  String Business           = "Business";
    public static final   String Config           = "Config";
    public static final  String Map           = "Map";
    public static final  String NavBar           = "NavBar";
    public static final  String Pay           = "Pay";
    public static final   String Share           = "Share";
    public static final  String SystemUtil           = "SystemUtil";
    public static final  String UIView           = "UIView";
    public static final  String User           = "User";

    public static final  String DEFAULT_FUNC  = "AppFunctions";

    private HybridControl        hybridControl;

    private HashMap<String, BaseUtils> mapUtils = new HashMap<>();

    /**
     * Looks the module up live on each call, so modules added after init are still found by the
     * bridge.
     */
    private IManagerModuleCheckListener listener = new IManagerModuleCheckListener() {
        @Override
        public BaseUtils checkModuleUtils(String type) {
            return getClassMap(type);
        }
    };

    public static HybridManager getInstance() {
        // The holder class is loaded only on the first call, and JVM class initialisation makes
        // sure exactly one instance is created.
        return SingleHolder.INSTANCE;
    }

    public void addHybrid(String type, BaseUtils baseUtils) {
        // Rejects null, empty or whitespace-only types. A duplicate type replaces the earlier
        // module without calling onDestroy on the old one.
        if (type != null && !type.trim().equals("") && baseUtils != null) {
            mapUtils.put(type, baseUtils);
        } else {
            Log.e("HybridManager ERROR", "init type is null or empty ");
        }

    }

    public void clear() {
        if (mapUtils != null && !mapUtils.isEmpty()) {
            // Each module's onDestroy runs before the map is emptied, so modules release their
            // activity and webView first.
            Iterator<Map.Entry<String, BaseUtils>> iterator = mapUtils.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, BaseUtils> entry = iterator.next();
                entry.getValue().onDestroy();
            }
            mapUtils.clear();
        }
        if (hybridControl != null) {
            hybridControl.onDestroy();
            hybridControl = null;
        }
    }

    public BaseUtils getClassMap(String type) {
        // Returns null for an unregistered type, and the bridge turns that into a
        // NOTEXIST_CLASSMAP reply.
        return mapUtils.get(type);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter what the bridge
     * can resolve.
     */
    public HashMap<String, BaseUtils> getMapUtils() {
        return mapUtils;
    }

    public void init(Activity activity, WebView webView, String objName) {
        hybridControl = new HybridControl(activity, webView, listener);
        webView.addJavascriptInterface(hybridControl, objName);
    }

    private static class SingleHolder {
        private static final HybridManager INSTANCE = new HybridManager();
    }
}
