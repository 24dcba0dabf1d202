/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here), under the names the app calls.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * How a request for the unit ends: an empty unit id is an invalid request, one ending in
     * "_error" gets no fill, any other loads. The answer comes on the main thread.
     */
    public static void answer(String unitId, final Runnable loaded, final Failure failed) {
        final LoadAdError error;
        if (unitId == null || unitId.isEmpty()) {
            error = new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id");
        } else if (unitId.endsWith("_error")) {
            error = new LoadAdError(ERROR_CODE_NO_FILL, "No fill for " + unitId);
        } else {
            error = null;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    loaded.run();
                } else {
                    failed.onFailed(error);
                }
            }
        });
    }

    public interface Failure {
        void onFailed(LoadAdError error);
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        /**
         * Marks a device as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
