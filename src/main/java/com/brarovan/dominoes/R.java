package com.brarovan.dominoes;

public final class R {
    public static final class array {
        public static final int styleentries=0x7f060000;
        public static final int stylevalues=0x7f060001;
    }
    public static final class attr {
        /** AdMob-specific XML attributes
         */
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int base1=0x7f020001;
        public static final int base2=0x7f020002;
        public static final int base_white=0x7f020003;
        public static final int blank_frame=0x7f020004;
        public static final int controls_bg=0x7f020005;
        public static final int dot1=0x7f020006;
        public static final int dot2=0x7f020007;
        public static final int dot_white=0x7f020008;
        public static final int getimage2=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int iconblack=0x7f02000b;
        public static final int iconswitch=0x7f02000c;
        public static final int iconwhite=0x7f02000d;
        public static final int leftclick=0x7f02000e;
        public static final int rightclick=0x7f02000f;
        public static final int settings=0x7f020010;
    }
    public static final class id {
        public static final int Button01=0x7f07000c;
        public static final int ImageView01=0x7f070003;
        public static final int ListView01=0x7f07000b;
        public static final int ScrollLayout01=0x7f070000;
        public static final int TextView01=0x7f070004;
        public static final int TextView02=0x7f070001;
        public static final int TextViewCopyright=0x7f070002;
        public static final int action1=0x7f070008;
        public static final int action2=0x7f070009;
        public static final int ad=0x7f07000a;
        public static final int config=0x7f070007;
        public static final int controls_frame=0x7f070006;
        public static final int widget_frame=0x7f070005;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int imageclock=0x7f030001;
        public static final int listview=0x7f030002;
        public static final int main=0x7f030003;
        public static final int picklist=0x7f030004;
    }
    public static final class string {
        public static final int Cancel_str=0x7f050002;
        public static final int Ok_str=0x7f050001;
        public static final int about_text=0x7f050003;
        public static final int app_name=0x7f050000;
        public static final int copyright=0x7f050004;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
         */
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004
        };
        /** <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".


          <p>This is a private symbol.
          @attr name com.admob.android:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /** <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be a string value, using '\\' to escape characters such as '\\n' or '\\uxxxx' for a
unicode character.


          <p>This is a private symbol.
          @attr name com.admob.android:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /** <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".


          <p>This is a private symbol.
          @attr name com.admob.android:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /** <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be an integer value, such as "<code>100</code>".


          <p>This is a private symbol.
          @attr name com.admob.android:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /** <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".


          <p>This is a private symbol.
          @attr name com.admob.android:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    }
    public static final class xml {
        public static final int clockwidget=0x7f040000;
        public static final int clockwidgetlarge=0x7f040001;
        public static final int clockwidgetsmall=0x7f040002;
    }
}
