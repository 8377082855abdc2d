package com.rd.pageindicatorview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int piv_animationDuration = 2130969138;
        public static final int piv_animationType = 2130969139;
        public static final int piv_autoVisibility = 2130969140;
        public static final int piv_count = 2130969141;
        public static final int piv_dynamicCount = 2130969142;
        public static final int piv_interactiveAnimation = 2130969143;
        public static final int piv_orientation = 2130969144;
        public static final int piv_padding = 2130969145;
        public static final int piv_radius = 2130969146;
        public static final int piv_rtl_mode = 2130969147;
        public static final int piv_scaleFactor = 2130969148;
        public static final int piv_select = 2130969149;
        public static final int piv_selectedColor = 2130969150;
        public static final int piv_strokeWidth = 2130969151;
        public static final int piv_unselectedColor = 2130969152;
        public static final int piv_viewPager = 2130969153;

        private attr() {
        }
    }

    public static final class id {
        public static final int auto = 2131361836;
        public static final int color = 2131361875;
        public static final int drop = 2131361925;
        public static final int fill = 2131361951;
        public static final int horizontal = 2131361972;
        public static final int none = 2131362392;
        public static final int off = 2131362398;
        public static final int on = 2131362399;
        public static final int scale = 2131362448;
        public static final int slide = 2131362474;
        public static final int swap = 2131362498;
        public static final int thinWorm = 2131362515;
        public static final int vertical = 2131362623;
        public static final int worm = 2131362630;

        private id() {
        }
    }

    public static final class styleable {
        public static final int PageIndicatorView_piv_animationDuration = 0;
        public static final int PageIndicatorView_piv_animationType = 1;
        public static final int PageIndicatorView_piv_autoVisibility = 2;
        public static final int PageIndicatorView_piv_count = 3;
        public static final int PageIndicatorView_piv_dynamicCount = 4;
        public static final int PageIndicatorView_piv_interactiveAnimation = 5;
        public static final int PageIndicatorView_piv_orientation = 6;
        public static final int PageIndicatorView_piv_padding = 7;
        public static final int PageIndicatorView_piv_radius = 8;
        public static final int PageIndicatorView_piv_rtl_mode = 9;
        public static final int PageIndicatorView_piv_scaleFactor = 10;
        public static final int PageIndicatorView_piv_select = 11;
        public static final int PageIndicatorView_piv_selectedColor = 12;
        public static final int PageIndicatorView_piv_strokeWidth = 13;
        public static final int PageIndicatorView_piv_unselectedColor = 14;
        public static final int PageIndicatorView_piv_viewPager = 15;
        public static final int[] PageIndicatorView = {R.attr.piv_animationDuration, R.attr.piv_animationType, R.attr.piv_autoVisibility, R.attr.piv_count, R.attr.piv_dynamicCount, R.attr.piv_interactiveAnimation, R.attr.piv_orientation, R.attr.piv_padding, R.attr.piv_radius, R.attr.piv_rtl_mode, R.attr.piv_scaleFactor, R.attr.piv_select, R.attr.piv_selectedColor, R.attr.piv_strokeWidth, R.attr.piv_unselectedColor, R.attr.piv_viewPager};

        private styleable() {
        }
    }
}
