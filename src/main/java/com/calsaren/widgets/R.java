package com.calsaren.widgets;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int accent_yellow = 0x7f040000;
        public static int card_bg = 0x7f040005;
        public static int card_border = 0x7f040006;
        public static int dollar_blue = 0x7f040007;
        public static int dollar_crypto = 0x7f040008;
        public static int dollar_mep = 0x7f040009;
        public static int dollar_oficial = 0x7f04000a;
        public static int primary_blue = 0x7f040035;
        public static int primary_dark = 0x7f040036;
        public static int surface_dark = 0x7f040037;
        public static int text_primary = 0x7f040038;
        public static int text_secondary = 0x7f040039;
    }

    public static final class drawable {
        private drawable() {}

        public static int app_logo = 0x7f060002;
        public static int ic_launcher_background = 0x7f060026;
        public static int ic_launcher_foreground = 0x7f060027;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0b0000;
        public static int ic_launcher_round = 0x7f0b0001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0d0001;
        public static int widget_combo_desc = 0x7f0d0058;
        public static int widget_combo_title = 0x7f0d0059;
        public static int widget_dollar_desc = 0x7f0d005a;
        public static int widget_dollar_title = 0x7f0d005b;
        public static int widget_news_desc = 0x7f0d005c;
        public static int widget_news_title = 0x7f0d005d;
        public static int widget_super_desc = 0x7f0d005e;
        public static int widget_super_title = 0x7f0d005f;
        public static int widget_weather_desc = 0x7f0d0060;
        public static int widget_weather_evolution_desc = 0x7f0d0061;
        public static int widget_weather_evolution_title = 0x7f0d0062;
        public static int widget_weather_title = 0x7f0d0063;
    }

    public static final class style {
        private style() {}

        public static int Theme_CalsaRenWidgets = 0x7f0e0028;
    }

    public static final class xml {
        private xml() {}

        public static int combo_widget_info = 0x7f100000;
        public static int dollar_widget_info = 0x7f100001;
        public static int news_widget_info = 0x7f100002;
        public static int super_widget_info = 0x7f100003;
        public static int weather_evolution_widget_info = 0x7f100004;
        public static int weather_widget_info = 0x7f100005;
    }
}
