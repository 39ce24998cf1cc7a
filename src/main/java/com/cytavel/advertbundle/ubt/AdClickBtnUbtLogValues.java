/*
 * Holds shared button-click log events for the gift-bag popup and the card-collection popups. Each
 * event takes a button label, the page it belongs to, and the category "营销". The two share events
 * use the same button label and differ only in page name: "<未集齐>" when the cards are not all
 * collected, "<集齐>" when they are. The "去查看" constants are tied to the coupon-list page and the
 * collected-all page.
 */
package com.cytavel.advertbundle.ubt;

import com.cytavel.bundlelibrary.ubt.ClickBtnLogEvent;

public class AdClickBtnUbtLogValues {
    /**
     * 点击拆开
     */
    public static final ClickBtnLogEvent CLICK_GIFT_BAG_OPEN = new ClickBtnLogEvent("APP_拆礼包弹窗_拆开", "APP_拆礼包弹窗", "营销");

    /**
     * 点击关闭
     */
    public static final ClickBtnLogEvent CLICK_GIFT_BAG_CLOSE = new ClickBtnLogEvent("APP_拆礼包弹窗_关闭", "APP_拆礼包弹窗", "营销");

    /**
     * 点击去查看
     */
    public static final ClickBtnLogEvent CLICK_GIFT_BAG_COUPON_LIST = new ClickBtnLogEvent("APP_拆礼包弹窗_优惠券列表_去查看", "APP_拆礼包弹窗_优惠券列表", "营销");

    /**
     * 点击翻卡
     */
    public static final ClickBtnLogEvent CLICK_COLLECT_CARD_OPEN = new ClickBtnLogEvent("APP_集卡卡背弹窗_点击翻卡", "APP_集卡卡背弹窗", "营销");

    /**
     * 点击关闭
     */
    public static final ClickBtnLogEvent CLICK_COLLECT_CARD_CLOSE = new ClickBtnLogEvent("APP_集卡卡背弹窗_关闭", "APP_集卡卡背弹窗", "营销");

    /**
     * 集齐卡片之前点击分享
     */
    public static final ClickBtnLogEvent CLICK_COLLECT_CARD_SHARE_SOME = new ClickBtnLogEvent("APP_集卡翻出弹窗_分享", "APP_集卡翻出弹窗_<未集齐>", "营销");

    /**
     * 集齐卡片点击分享
     */
    public static final ClickBtnLogEvent CLICK_COLLECT_CARD_SHARE_ALL = new ClickBtnLogEvent("APP_集卡翻出弹窗_分享", "APP_集卡翻出弹窗_<集齐>", "营销");

    /**
     * 集齐卡点击去查看
     */
    public static final ClickBtnLogEvent CLICK_COLLECT_CARD_CHECK = new ClickBtnLogEvent("APP_集卡翻出弹窗_去查看", "APP_集卡翻出弹窗_<集齐>", "营销");

}
