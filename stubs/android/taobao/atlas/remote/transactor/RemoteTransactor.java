// Stands in for Alibaba Atlas's remote API (android.taobao.atlas.remote, the host container), which is not
// available: the transactor of a remote bundle. The host subclasses it and registers the instance with
// RemoteFactory.register.
package android.taobao.atlas.remote.transactor;

import android.taobao.atlas.remote.IRemoteTransactor;

public abstract class RemoteTransactor implements IRemoteTransactor {
}
