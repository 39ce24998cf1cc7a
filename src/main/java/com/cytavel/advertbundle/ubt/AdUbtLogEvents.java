/*
 * Holds shared UBTEvent constants, each pairing an event key with a Chinese description. They
 * cover sharing, splash ads, home-page floating icons, banners and popups, card and red-packet
 * actions, and ad loading. Keys starting with "pv_" count exposures and those starting with
 * "click_" count clicks. The keys starting with an underscore mark a successful share through a
 * channel. Several share events differ only by where the share began: an H5 page, the top-right
 * menu, or the contacts page.
 */
package com.cytavel.advertbundle.ubt;

import com.talrelia.ckubt.event.UBTEvent;

public class AdUbtLogEvents {

    public static final UBTEvent CLICK_ACTIVITY_SHARE = new UBTEvent("click_activity_share", "点击活动分享按钮次数");

    /**
     * Same description as CLICK_SHARE_SOURCE below but a different key, so the two are counted as
     * separate events.
     */
    public static final UBTEvent CLICK_SHARE_ITEM = new UBTEvent("click_share_item", "点击分享渠道");

    public static final UBTEvent CLICK_CHANNEL_H5SHARE = new UBTEvent("click_channel_h5share", "点击（h5页面调起的）app本地分享弹框中各分享渠道");

    /**
     * The leading underscore is part of the key string itself, as in the other success events.
     */
    public static final UBTEvent _CHANNEL_H5SHARE_SUCCESS = new UBTEvent("_channel_h5share_success", "各分享渠道分享成功埋点（h5页面调起的）");

    public static final UBTEvent _SHARE_ITEM_SUCCESS = new UBTEvent("_share_item_success", "各分享渠道分享成功埋点（右上角分享）");

    public static final UBTEvent PV_SCREENAD = new UBTEvent("pv_screenad", "开屏广告曝光量");

    public static final UBTEvent CLICK_SCREENAD = new UBTEvent("click_screenad", "开屏广告点击量");

    public static final UBTEvent CLICK_OPENLBS_HOMEPAGE = new UBTEvent("click_openlbs_homepage", "点击首页展开状态的LBS浮标");

    public static final UBTEvent CLICK_ADICON_HOMEPAGE = new UBTEvent("click_adicon_homepage", "点击首页品牌广告浮标");

    public static final UBTEvent PV_OPENLBS = new UBTEvent("pv_openlbs", "首页展开状态的LBS浮标曝光量");

    public static final UBTEvent PV_ADICON = new UBTEvent("pv_adicon", "首页品牌广告浮标曝光量");

    public static final UBTEvent CLICK_BANNER = new UBTEvent("click_banner", "首页运营位点击量");

    public static final UBTEvent CLICK_POPUP = new UBTEvent("click_popup", "点击首页弹窗");

    public static final UBTEvent PV_POPUP = new UBTEvent("pv_popup", "首页弹窗曝光量");

    public static final UBTEvent OPENCARD = new UBTEvent("opencard", "待翻的兑奖卡爆出量");

    public static final UBTEvent CLICK_OPENGIFT = new UBTEvent("click_opengift", "点击开红包按钮");

    public static final UBTEvent CLICK_SHAREGIFT = new UBTEvent("click_sharegift", "点击分享");

    public static final UBTEvent CLICK_TRIP_SHARE = new UBTEvent("click_trip_share", "点击行程分享按钮");

    public static final UBTEvent CLICK_SHARE_SOURCE = new UBTEvent("click_share_source", "点击分享渠道");

    public static UBTEvent CHANNEL_SHARE_SUCCESS_CONTACTSPAGE = new UBTEvent("_channel_share_success_contactspage", "各分享渠道分享成功埋点（好友列表页)");

    public static UBTEvent CLICK_SHARE_CHANNEL_CONTACTSPAGE = new UBTEvent("click_share_channel_contactspage", "点击各分享渠道（好友列表页）");

    /**
     * This event and the two after it share the "pv_advert_loading" key stem: one for starting a
     * load, and one each for success and failure.
     */
    public static final UBTEvent PV_ADVERT_LOADING = new UBTEvent("pv_advert_loading", "开始加载广告");

    public static final UBTEvent PV_ADVERT_LOADING_SUCCESS = new UBTEvent("pv_advert_loading_success", "广告加载成功");

    public static final UBTEvent PV_ADVERT_LOADING_FAIL = new UBTEvent("pv_advert_loading_fail", "广告加载失败");
}
