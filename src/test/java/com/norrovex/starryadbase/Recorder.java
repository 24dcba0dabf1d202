/*
 * Writes every callback from the ad core into heard as one text line per call, so a test can
 * compare the exact sequence with a list of expected strings. Both canShow variants return true,
 * so the caller never holds an ad back. A failure that names a platform adds it after the code. An
 * event keeps only the event and the platform, and drops the id, code and message.
 */
package com.norrovex.starryadbase;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.InteractionAdCallback;
import com.adsdk.core.NativeAdCallback;
import com.adsdk.core.SplashAdCallback;
import com.adsdk.core.event.AdEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's callback that writes down what it hears, one line a call.
 */
public class Recorder implements NativeAdCallback, InteractionAdCallback, SplashAdCallback {
    /**
     * Public and only ever added to. A test that reuses one recorder clears it before the next
     * call, as AdShowTest does.
     */
    public final List<String> heard = new ArrayList<>();

    @Override
    public boolean canShow(String tag, String requestId) {
        return true;
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void onFail(int code, String msg, AdPlatform platform) {
        heard.add("fail " + code + " " + platform);
    }

    @Override
    public void onFail(int code, String msg) {
        heard.add("fail " + code);
    }

    @Override
    public void onEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg) {
        heard.add(event + " " + platform);
    }

    @Override
    public void onAdClicked(AdPlatform platform, String adId) {
        heard.add("click " + platform);
    }

    @Override
    public void onAdLoaded(int width, int height, AdPlatform platform) {
        heard.add("loaded " + width + "x" + height + " " + platform);
    }

    @Override
    public void onRequest(AdPlatform platform, String adId, int requestCount) {
        heard.add("request " + platform + " " + requestCount);
    }

    @Override
    public void onSuccess(AdPlatform platform) {
        heard.add("success " + platform);
    }
}
