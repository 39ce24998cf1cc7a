// Stands in for Alibaba Atlas's remote API (android.taobao.atlas.remote, the host container), which is not
// available: a plain registry. The host registers a remote under a transaction action; a request for that
// action gets it (when it is of the requested class), any other request gets onFailed.
package android.taobao.atlas.remote;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteFactory {

    private static final Map<String, IRemoteTransactor> REMOTES = new ConcurrentHashMap<>();

    public interface OnRemoteStateListener<T> {
        void onRemotePrepared(T remote);

        void onFailed(String reason);
    }

    /**
     * For the host: answers requests for action with remote from now on; a null remote takes it back.
     */
    public static void register(String action, IRemoteTransactor remote) {
        if (remote == null) {
            REMOTES.remove(action);
        } else {
            REMOTES.put(action, remote);
        }
    }

    /**
     * Answers at once, on the calling thread.
     */
    public static <T> void requestRemote(Class<T> remoteClass, Activity activity, Intent intent,
                                         OnRemoteStateListener<T> listener) {
        String action = intent == null ? null : intent.getAction();
        IRemoteTransactor remote = action == null ? null : REMOTES.get(action);
        if (remoteClass.isInstance(remote)) {
            listener.onRemotePrepared(remoteClass.cast(remote));
        } else {
            listener.onFailed("no remote registered for " + action);
        }
    }
}
