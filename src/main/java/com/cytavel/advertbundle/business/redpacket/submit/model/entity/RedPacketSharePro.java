/*
 * Holds share data for the red-packet flow, adding one url to the fields inherited from SharePro.
 * Its ShareInfo conversion builds on the parent's conversion and then replaces the share URL with
 * this url, which may be null.
 */
package com.cytavel.advertbundle.business.redpacket.submit.model.entity;

import com.talrelia.ckshare.ShareInfo;
import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPacketSharePro extends SharePro {

    private String url;

    @Override
    public ShareInfo convertToShareInfo() {
        ShareInfo shareInfo = super.convertToShareInfo();
        // This runs after the parent conversion, so this url overrides whatever share URL the
        // parent set, even when url is null.
        shareInfo.setShareUrl(url);
        return shareInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        return "RedPacketSharePro(url=" + this.getUrl() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RedPacketSharePro)) return false;
        final RedPacketSharePro other = (RedPacketSharePro) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 0 : $url.hashCode());
        return result;
    }

    /**
     * Only RedPacketSharePro instances pass this check. If a parent-class equals asks canEqual, it
     * can tell these objects apart from plain SharePro objects.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof RedPacketSharePro;
    }
}
