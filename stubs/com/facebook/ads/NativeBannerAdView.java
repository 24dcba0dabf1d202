/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Renders a native banner ad into a view of one of the fixed heights.
 */
public class NativeBannerAdView {

    public enum Type {
        HEIGHT_50(50),
        HEIGHT_100(100),
        HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        /**
         * Templates fill their parent's width: -1.
         */
        public int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        public int getHeight() {
            return height;
        }
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        TextView view = new TextView(context);
        view.setText(ad.getAdvertiserName() + " · " + ad.getSponsoredTranslation());
        view.setTextColor(0xFF222222);
        view.setBackgroundColor(0xFFF2F2F2);
        view.setGravity(Gravity.CENTER);
        view.setHeight((int) (type.getHeight() * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
