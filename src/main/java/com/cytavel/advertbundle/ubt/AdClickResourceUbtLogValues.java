/*
 * Holds shared click-resource log events for ad slots. Each one takes the category "平台营销", a
 * resource code and "2". The code is what tells the events apart: per-vehicle variants use
 * prefixes dc, zlc and qc for the same slot. RideOverOptView logs the two ride-end events and
 * appends the same codes, prefixed with "app_", to the URL it opens.
 */
package com.cytavel.advertbundle.ubt;

import com.cytavel.bundlelibrary.ubt.ClickResourceLogEvent;

public class AdClickResourceUbtLogValues {
    
    /**
     * 开屏广告
     */
    public static final ClickResourceLogEvent CLICK_SPLASH_ADVERT_EVENT = new ClickResourceLogEvent("平台营销","kp01","2");
    
    /**
     * These three resource codes carry no doc comment and are built the same way as the splash-ad
     * event above, with the same category and "2".
     */
    public static final ClickResourceLogEvent CLICK_KPSDK_INIT= new ClickResourceLogEvent("平台营销","kpsdk_init","2");
    
    public static final ClickResourceLogEvent CLICK_KPSDK_READY= new ClickResourceLogEvent("平台营销","kpsdk_ready","2");
    
    public static final ClickResourceLogEvent CLICK_KPSDK_01= new ClickResourceLogEvent("平台营销","kpsdk_01","2");
    
    /**
     * 主页浮窗广告 -- 单车
     */
    public static final ClickResourceLogEvent CLICK_MAIN_DIALOG_ADVERT_BIKE_EVENT = new ClickResourceLogEvent("平台营销","dc_map_tc01","2");
    
    /**
     * 主页浮窗广告 -- 助力车
     */
    public static final ClickResourceLogEvent CLICK_MAIN_DIALOG_ADVERT_EBIKE_EVENT = new ClickResourceLogEvent("平台营销","zlc_map_tc01","2");
    
    /**
     * 主页浮窗广告 -- 汽车
     */
    public static final ClickResourceLogEvent CLICK_MAIN_DIALOG_ADVERT_CAR_EVENT = new ClickResourceLogEvent("平台营销","qc_map_tc01","2");
    
    /**
     * 骑行结束浮标广告-- 单车
     */
    public static final ClickResourceLogEvent CLICK_RIDE_OVER_ADVERT_BIKE_EVENT = new ClickResourceLogEvent("平台营销","dc_end_b01","2");
    
    /**
     * 骑行结束浮标广告-- 助力车
     */
    public static final ClickResourceLogEvent CLICK_RIDE_OVER_ADVERT_EBIKE_EVENT = new ClickResourceLogEvent("平台营销","zlc_end_b01","2");
    
    /**
     *  个人中心广告
     */
    public static final ClickResourceLogEvent CLICK_PERSONAL_CENTER_BANNER_EVENT = new ClickResourceLogEvent("平台营销","uc_b01","2");
    
}
