// Stands in for Alibaba Atlas's remote API (android.taobao.atlas.remote, the host container), which is not
// available: what a remote answers to its host.
package android.taobao.atlas.remote;

import android.os.Bundle;

public interface IRemoteTransactor {

    Bundle call(String commandName, Bundle args, IResponse callback);

    <T> T getRemoteInterface(Class<T> interfaceClass, Bundle args);

    interface IResponse {
        void OnResponse(Bundle bundle);
    }
}
