package com.norrovex.starryadbase.superModel;

import android.text.TextUtils;
import android.util.Log;

import com.adsdk.core.AdPlatform;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the ad config: a platform's ad unit and its size.
 */
public class AdModel {
  @SerializedName("adId")
  public String adId;
  @SerializedName("adType")
  public String adTypeValue;
  @SerializedName("width")
  public int width;
  @SerializedName("height")
  public int height;
  /**
   * Resolved from adTypeValue when the config is loaded.
   */
  public transient AdPlatform finalAdType;

  /**
   * An entry that can't be requested, an unknown platform or an empty id, is passed over.
   */
  public boolean needJumpNext(String placement) {
    boolean jump = finalAdType == null || finalAdType == AdPlatform.NULL || TextUtils.isEmpty(adId);
    if (jump) {
      Log.d("AdModel", placement + " skips " + adTypeValue + ": " + adId);
    }
    return jump;
  }
}
