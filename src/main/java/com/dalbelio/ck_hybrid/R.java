package com.dalbelio.ck_hybrid;

public final class R {
    public static final class style {
        public static final int AppTheme = 2131361960;
    }

    public static final class color {
        public static final int colorAccent         = 2131558423;
        public static final int colorPrimary        = 2131558424;
        public static final int colorPrimaryDark    = 2131558425;
    }
}
