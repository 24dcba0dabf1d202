/*
 * Stand-in for Google's native ad templates (outside code no registry serves under these names).
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a native ad's headline on the style's background; a tap on it is the ad's click.
 */
public class TemplateView extends FrameLayout {
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        headline.setTextColor(0xFF222222);
        headline.setGravity(Gravity.CENTER);
        headline.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        headline.setText(ad.getHeadline());
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.performClick();
            }
        });
    }
}
