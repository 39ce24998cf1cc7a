/*
 * Holds shared page-view log events for popups and banners in the ad module. Each one takes a page
 * name and a category. All of them use "营销" except the splash ad, which uses "平台营销" like the
 * click-resource events. Page names follow the pattern "APP_page_element", with a bike, ebike or
 * car part where a slot has per-vehicle variants. RideOverOptView logs the two ride-end banner
 * events and tags them with the banner's guid and title.
 */
package com.cytavel.advertbundle.ubt;

import com.cytavel.bundlelibrary.ubt.PageViewLogEvent;

public class AdPageViewUbtLogValues {
    /**
     * 拆礼包弹窗
     */
    public static final PageViewLogEvent PV_GIFT_BAG = new PageViewLogEvent("APP_骑行结束页_拆礼包弹窗", "营销");

    /**
     * 拆礼包弹窗 优惠券列表
     */
    public static final PageViewLogEvent PV_GIFT_BAG_COUPON_LIST = new PageViewLogEvent("APP_骑行结束页_拆礼包弹窗_优惠券列表", "营销");

    /**
     * 集卡卡背弹窗
     */
    public static final PageViewLogEvent PV_COLLECT_CARD_WINDOW = new PageViewLogEvent("APP_集卡卡背弹窗", "营销");

    /**
     * 集卡翻出弹窗 未集齐
     */
    public static final PageViewLogEvent PV_COLLECT_CARD_SOME = new PageViewLogEvent("APP_集卡翻出弹窗_<未集齐>", "营销");

    /**
     * 集卡翻出弹窗 集齐
     */
    public static final PageViewLogEvent PV_COLLECT_CARD_ALL = new PageViewLogEvent("APP_集卡翻出弹窗_<集齐>", "营销");

    /**
     * 开屏广告
     */
    public static final PageViewLogEvent PV_SPLASH_ADVERT = new PageViewLogEvent("开屏广告", "平台营销");

    /**
     * 主页浮窗广告 -- 单车
     */
    public static final PageViewLogEvent PV_MAIN_DIALOG_ADVERT_BIKE = new PageViewLogEvent("APP_首页_单车_弹窗", "营销");

    /**
     * 主页浮窗广告 -- 助力车
     */
    public static final PageViewLogEvent PV_MAIN_DIALOG_ADVERT_EBIKE = new PageViewLogEvent("APP_首页_助力车_弹窗", "营销");

    /**
     * 主页浮窗广告 -- 汽车
     */
    public static final PageViewLogEvent PV_MAIN_DIALOG_ADVERT_CAR = new PageViewLogEvent("APP_首页_汽车_弹窗", "营销");

    /**
     * 骑行结束-- 单车
     */
    public static final PageViewLogEvent PV_RIDE_OVER_BANNER_BIKE = new PageViewLogEvent("APP_骑行结束页_单车_banner", "营销");

    /**
     * 骑行结束-- 助力车
     */
    public static final PageViewLogEvent PV_RIDE_OVER_BANNER_EBIKE = new PageViewLogEvent("APP_骑行结束页_助力车_banner", "营销");

    /**
     * 个人中心
     */
    public static final PageViewLogEvent PV_PERSONAL_CENTER_BANNER = new PageViewLogEvent("APP_个人中心_banner", "营销");
}
