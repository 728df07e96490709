package com.torviria.resmap;

public final class R {
    public static final class styleable {
        public static final int[] LayoutAttr =
                {
                        android.R.attr.padding,//0
                        android.R.attr.paddingLeft,//1
                        android.R.attr.paddingTop,//2
                        android.R.attr.paddingRight,//3
                        android.R.attr.paddingBottom,//4
                        android.R.attr.layout_width,//5
                        android.R.attr.layout_height,//6
                        android.R.attr.layout_margin,//7
                        android.R.attr.layout_marginLeft,//8
                        android.R.attr.layout_marginTop,//9
                        android.R.attr.layout_marginRight,//10
                        android.R.attr.layout_marginBottom,//11
                        android.R.attr.minWidth,//12
                        android.R.attr.minHeight,//13
                        android.R.attr.paddingStart,//14
                        android.R.attr.paddingEnd,//15
                        android.R.attr.layout_marginStart,//16
                        android.R.attr.layout_marginEnd,//17
                        android.R.attr.layout_marginHorizontal,//18
                        android.R.attr.layout_marginVertical//19
                };
        public static final int LayoutAttr_android_padding = 0;
        public static final int LayoutAttr_android_paddingLeft = 1;
        public static final int LayoutAttr_android_paddingTop = 2;
        public static final int LayoutAttr_android_paddingRight = 3;
        public static final int LayoutAttr_android_paddingBottom = 4;
        public static final int LayoutAttr_android_layout_width = 5;
        public static final int LayoutAttr_android_layout_height = 6;
        public static final int LayoutAttr_android_layout_margin = 7;
        public static final int LayoutAttr_android_layout_marginLeft = 8;
        public static final int LayoutAttr_android_layout_marginTop = 9;
        public static final int LayoutAttr_android_layout_marginRight = 10;
        public static final int LayoutAttr_android_layout_marginBottom = 11;
        public static final int LayoutAttr_android_minWidth = 12;
        public static final int LayoutAttr_android_minHeight = 13;
        public static final int LayoutAttr_android_paddingStart = 14;
        public static final int LayoutAttr_android_paddingEnd = 15;
        public static final int LayoutAttr_android_layout_marginStart = 16;
        public static final int LayoutAttr_android_layout_marginEnd = 17;
        public static final int LayoutAttr_android_layout_marginHorizontal = 18;
        public static final int LayoutAttr_android_layout_marginVertical = 19;
        //style attr
        public static final int[] ViewAttr =
                {
                        android.R.attr.textSize,//0
                        android.R.attr.textColor,//1
                        android.R.attr.background,//2
                        android.R.attr.src,//3
                        android.R.attr.lineSpacingExtra//4
                };
        public static final int ViewAttr_android_textSize = 0;
        public static final int ViewAttr_android_textColor = 1;
        public static final int ViewAttr_android_background = 2;
        public static final int ViewAttr_android_src = 3;
        public static final int ViewAttr_android_lineSpacingExtra = 4;

        private styleable() {
        }
    }

    public static final class IdResource {
        public static final int tag_origin_res_map_parser = 2131297694;
        public static final int tag_origin_res_map_view_attrs = 2131297695;

        private IdResource() {
        }
    }

    private R() {
    }
}
