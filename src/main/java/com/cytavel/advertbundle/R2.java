/*
 * Gives the ButterKnife annotations constant ids for the red-packet views: the rain surface, the
 * gift bag, the gift prize list, the collect card, the open views and the red packet pop-up.
 */
package com.cytavel.advertbundle;

/**
 * Library-style id constants for the ButterKnife annotations that name R2 (written by hand: nothing here
 * generates it). Each id is the module's own R id.
 */
public final class R2 {

    /**
     * Each constant is copied from the R id of the same name, so an id added to or renamed in the
     * layouts needs the matching line here too, or the annotations that use it will no longer
     * compile.
     */
    public static final class id {
        public static final int collect_card_close = R.id.collect_card_close;
        public static final int collect_card_img = R.id.collect_card_img;
        public static final int collect_card_main = R.id.collect_card_main;
        public static final int collect_card_msg = R.id.collect_card_msg;
        public static final int collect_card_title = R.id.collect_card_title;
        public static final int gift_bag_close = R.id.gift_bag_close;
        public static final int gift_bag_img = R.id.gift_bag_img;
        public static final int gift_bag_msg = R.id.gift_bag_msg;
        public static final int gift_bag_open = R.id.gift_bag_open;
        public static final int gift_bag_title = R.id.gift_bag_title;
        public static final int gift_prize_bag = R.id.gift_prize_bag;
        public static final int gift_prize_close = R.id.gift_prize_close;
        public static final int gift_prize_lv = R.id.gift_prize_lv;
        public static final int gift_prize_title = R.id.gift_prize_title;
        public static final int open_bottom_view = R.id.open_bottom_view;
        public static final int open_head_view = R.id.open_head_view;
        public static final int red_packet_open = R.id.red_packet_open;
        public static final int red_packet_pop = R.id.red_packet_pop;
        public static final int red_rain_back = R.id.red_rain_back;
        public static final int red_rain_img_title = R.id.red_rain_img_title;
        public static final int red_rain_surface = R.id.red_rain_surface;
    }
}
