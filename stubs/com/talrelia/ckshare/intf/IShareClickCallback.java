// Stands in for the talrelia share SDK (com.talrelia.ckshare), which is not available: a share about to go out.
package com.talrelia.ckshare.intf;

public interface IShareClickCallback {
    /**
     * @param channelId 1 WeChat friend, 2 WeChat moments, 3 QQ friend, 4 QZone, 5 Weibo
     */
    void onShareClick(int channelId);
}
