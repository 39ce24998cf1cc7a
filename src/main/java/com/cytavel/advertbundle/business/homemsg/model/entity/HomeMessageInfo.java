/*
 * Plain data holder for a home-page pop-up message, read from JSON with unknown fields skipped.
 * Lombok @Data supplies the getters, setters, equals, hashCode and toString for its nine fields.
 */
package com.cytavel.advertbundle.business.homemsg.model.entity;

import lombok.Data;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 首页弹窗消息信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class HomeMessageInfo {
    private boolean canClick;// 是否可点击
    private String homePageImageUrl;// 家页弹窗图片
    private String messageGuid;
    private String url;
    private long pullTime;
    private String pureImageUrl;
    private String title;
    private String content;
    private String messageName;

    public HomeMessageInfo() {
        super();
    }

    public boolean canEqual(Object o) {
        return o instanceof HomeMessageInfo;
    }
}
