// Stands in for the talrelia share SDK (com.talrelia.ckshare), which is not available: the outcome of a share.
package com.talrelia.ckshare.intf;

public interface IShareCallback {
    /**
     * @param channelId the platform: 1 WeChat, 2 QQ, 3 Weibo
     * @param result    0 when shared, else one of ShareCore's ERROR_ codes
     */
    void callback(int channelId, int result);
}
