/*
 * Builds ad adapters from a list of platform names, then sends release and readiness calls to
 * every adapter it built. initAdapters must run first, because it fills the map keyed by platform
 * that getAdapter, the release methods and checkAdReady all read.
 */
package com.norrovex.starryadbase;

import android.app.Activity;
import android.content.Context;

import com.adsdk.core.AdAdapter;
import com.adsdk.core.AdReadyCallback;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdSettings;
import com.norrovex.ad.facebook.FacebookAdProvider;
import com.norrovex.admob.AdmobAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdAdapterManager {

  /**
   * Holds one adapter per platform, so a later entry for the same platform replaces the earlier
   * one.
   */
  private Map<AdPlatform, AdAdapter> adapters = new HashMap<AdPlatform, AdAdapter>();

  public void initAdapters(Context context, String[] supportList, AdSettings.Config parameter) {

    for (String type : supportList) {
      AdPlatform adType = AdPlatform.fromName(type);
      AdAdapter adapter = null;
      // These branches, and any name that no branch matches, leave the adapter null, so only
      // FACEBOOK and ADMOB ever end up in the map.
      if (adType == AdPlatform.CSJ || adType == AdPlatform.GDT || adType == AdPlatform.VIVO || adType == AdPlatform.OPPO) {
        adapter = null;
      }else if (adType == AdPlatform.FACEBOOK) {
        adapter = new FacebookAdProvider();
      }else if(adType == AdPlatform.ADMOB){
        adapter = new AdmobAdapter();
      }else if (adType == AdPlatform.TOPON || adType == AdPlatform.SHAREIT || adType == AdPlatform.BJX) {
        adapter = null;
      }
      else if (adType == AdPlatform.IRON) {
        adapter = null;

      } else if (adType == AdPlatform.KUAISHOU) {
        adapter = null;
      }

      if (adapter != null) {

        // The adapter is initialized before it is stored, so if initialize throws, that adapter is
        // never registered and the remaining names are not processed.
        adapter.initialize(context, parameter);
        adapters.put(adType, adapter);
      }
    }
  }

  public AdAdapter getAdapter(AdPlatform type) {
    return adapters.get(type);
  }

  public void releaseNative(String placement) {
    if (adapters != null) {
      // Each registered adapter is told to close its native ad for this placement; with an empty
      // map nothing happens.
      for (AdPlatform adType : adapters.keySet()) {
        getAdapter(adType).closeNativeAd(placement);
      }
    }
  }

  public void releaseBanner(String placement) {
    if (adapters != null) {
      for (AdPlatform adType : adapters.keySet()) {
        getAdapter(adType).closeBanner(placement);
      }
    }
  }

  /**
   * Passes the call to every adapter.
   * @return true if at least one adapter returned true
   */
  public boolean checkAdReady(Activity activity, AdReadyCallback configWrapper) {
    boolean result = false;
    if (adapters != null) {
      for (AdPlatform adType : adapters.keySet()) {

        boolean baseResult = getAdapter(adType).checkAdReady(activity, configWrapper);

        // Once one adapter reports ready the result stays true, yet the loop still calls the
        // remaining adapters.
        if (!result && baseResult) {
          result = true;
        }
      }
    }
    return result;
  }


}
