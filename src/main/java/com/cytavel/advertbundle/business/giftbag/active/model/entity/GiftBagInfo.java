/*
 * One claimable gift activity as sent by the server; displayType picks how it is shown: 1 gift
 * bag, 2 gift box, 3 red envelope rain, matching the constants below.
 */
package com.cytavel.advertbundle.business.giftbag.active.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftBagInfo implements Serializable {

    //活动显示 礼包
    public static final int TYPE_GIFT_BAG = 1;
    //活动显示 礼箱
    public static final int TYPE_GIFT_BOX = 2;
    //活动显示 红包雨
    public static final int TYPE_GIFT_RED_RAIN = 3;

    private String activityId;

    private String desc;
    /*
        展示的类型
        1：礼包
        2：礼箱
        3：红包雨
     */
    private int displayType;
    /*
        消息的副标题
     */
    private String subDesc;

    private long awardCreateTime;
}
