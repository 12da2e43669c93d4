// Stand-in for com.huawei.hms.ml.scan.HmsBuildBitmapOption (Huawei HMS ScanKit, not served here):
// how ScanUtil.buildBitmap draws a code; the defaults are black on white with a one-module margin.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    public final int bitmapColor;
    public final int backgroundColor;
    public final int margin;

    private HmsBuildBitmapOption(int bitmapColor, int backgroundColor, int margin) {
        this.bitmapColor = bitmapColor;
        this.backgroundColor = backgroundColor;
        this.margin = margin;
    }

    public static class Creator {
        /**
         * Unlike ScanKit's Creator, this one has no setters, so every option is black on white
         * with a margin of 1.
         */
        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(Color.BLACK, Color.WHITE, 1);
        }
    }
}
