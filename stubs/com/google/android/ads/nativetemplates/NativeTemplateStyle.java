/*
 * Stand-in for Google's native ad templates (outside code no registry serves under these names).
 */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    private final ColorDrawable mainBackgroundColor;

    private NativeTemplateStyle(ColorDrawable mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {
        private ColorDrawable mainBackgroundColor;

        /**
         * The template's background.
         */
        public Builder withMainBackgroundColor(ColorDrawable color) {
            this.mainBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackgroundColor);
        }
    }
}
