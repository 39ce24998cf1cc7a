// Stands in for Alibaba Atlas's remote API (android.taobao.atlas.remote, the host container), which is not
// available: a view or transactor the host can reach as a remote.
package android.taobao.atlas.remote;

public interface IRemote extends IRemoteTransactor {
}
