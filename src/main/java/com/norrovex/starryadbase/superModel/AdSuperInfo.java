/*
 * Holds one parsed ad configuration, with an ordered list of ad entries per format, each served
 * round-robin by its own cursor. initData must run after parsing. It resolves each entry's
 * platform from its name, fills a missing width or height from the platform default for that
 * format, and sets where the splash rotation starts. Each getter advances its cursor and wraps to
 * the start past the end. It moves on to the next entry when the current one says to skip for the
 * checked placement.
 */
package com.norrovex.starryadbase.superModel;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdInitConfig;
import com.adsdk.core.AdSettings;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSuperInfo {
  /**
   * Some JSON keys differ from the field names: "dialog" fills natives and "native" fills
   * nativeBanners.
   */
  @SerializedName("adg")
  public String adg;
  @SerializedName("ad_close")
  public int ad_close = 0;

  @SerializedName("banner")
  public List<AdModel> banners;
  @SerializedName("dialog")
  public List<AdModel> natives;
  @SerializedName("native")
  public List<AdModel> nativeBanners;
  @SerializedName("rv")
  public List<AdModel> videos;
  @SerializedName("splash")
  public List<AdModel> splash;
  /**
   * As a transient field, Gson neither reads this list from JSON nor writes it out.
   */
  @SerializedName("offerwall")
  public transient List<AdModel> offerWalls;
  @SerializedName("popDialog")
  public List<AdModel> interactionDialogs;
  @SerializedName("pop")
  public List<AdModel> interactions;

  /**
   * Each cursor holds the index of the entry served last, and -1 means none yet, so the first call
   * serves entry 0. Cursors marked transient are not written to JSON and start over at their
   * initial values on each parse.
   */
  private transient int currentNativeBannerIndex = -1;
  private transient int currentNativesIndex = -1;
  private transient int currentVideoIndex = -1;
  private transient int currentBannerIndex = -1;
  private  int currentOfferWallIndex=-1;
  private transient int currentInteractionIndex = -1;
  private transient int currentInteractionDialogIndex=-1;

  private transient int currentSplashIndex = -1;


  public AdModel getVideoModel(boolean reset) {
    if (videos == null || videos.size() == 0) {
      return null;
    }

    // Example with three videos: starting from -1, successive calls give 0, 1 and 2, then 3 is out
    // of range and wraps to 0; reset true forces 0 whatever the cursor held.
    currentVideoIndex = currentVideoIndex + 1;
    currentVideoIndex = reset ? 0 : currentVideoIndex;
    if (currentVideoIndex < 0 || currentVideoIndex >= videos.size()) {
      currentVideoIndex = 0;
    }
    AdModel adModel = videos.get(currentVideoIndex);
    // A skipped entry is passed over by calling again without reset, so the cursor moves one step
    // further each time.
    if (adModel.needJumpNext("showVideoAd")) {
      return getVideoModel(false);
    }
    return adModel;
  }

  public AdModel getNativeBannerModel(boolean reset) {
    if (nativeBanners == null || nativeBanners.size() == 0) {
      return null;
    }

    currentNativeBannerIndex = currentNativeBannerIndex + 1;
    currentNativeBannerIndex = reset ? 0 : currentNativeBannerIndex;
    if (currentNativeBannerIndex < 0 || currentNativeBannerIndex >= nativeBanners.size()) {
      currentNativeBannerIndex = 0;
    }
    AdModel adModel = nativeBanners.get(currentNativeBannerIndex);

    // Native banner entries are checked against the "showBannerAd" placement, while the plain
    // banner list uses "showBannerOldAd".
    if (adModel.needJumpNext("showBannerAd")) {
      return getNativeBannerModel(false);
    }
    return adModel;
  }



  /**
   * Unlike the other getters, this one checks skipping against the caller's placement rather than
   * a fixed name.
   */
  public AdModel getNativeModel(boolean reset, String placement) {
    if (natives == null || natives.size() == 0) {
      return null;
    }

    currentNativesIndex = currentNativesIndex + 1;
    currentNativesIndex = reset ? 0 : currentNativesIndex;
    if (currentNativesIndex < 0 || currentNativesIndex >= natives.size()) {
      currentNativesIndex = 0;
    }
    AdModel adModel = natives.get(currentNativesIndex);

    if (adModel.needJumpNext(placement)) {
      return getNativeModel(false, placement);
    }
    return adModel;
  }

  public AdModel getBannerModel(boolean reset) {
    if (banners == null || banners.size() == 0) {
      return null;
    }

    currentBannerIndex = currentBannerIndex + 1;
    currentBannerIndex = reset ? 0 : currentBannerIndex;
    if (currentBannerIndex < 0 || currentBannerIndex >= banners.size()) {
      currentBannerIndex = 0;
    }
    AdModel adModel = banners.get(currentBannerIndex);

    if (adModel.needJumpNext("showBannerOldAd")) {
      return getBannerModel(false);
    }
    return adModel;
  }

  /**
   * This cursor's starting point comes from initData rather than the field's initial -1, so the
   * first call can start partway into the list.
   */
  public AdModel getSplashModel(boolean reset) {
    if (splash == null || splash.size() == 0) {
      return null;
    }

    currentSplashIndex = currentSplashIndex + 1;
    currentSplashIndex = reset ? 0 : currentSplashIndex;
    if (currentSplashIndex < 0 || currentSplashIndex >= splash.size()) {
      currentSplashIndex = 0;
    }
    AdModel adModel = splash.get(currentSplashIndex);

    if (adModel.needJumpNext("showSplashAd")) {
      return getSplashModel(false);
    }
    return adModel;
  }


  public AdModel getInteractionModel(boolean reset) {
    if (interactions == null || interactions.size() == 0) {
      return null;
    }

    currentInteractionIndex = currentInteractionIndex + 1;
    currentInteractionIndex = reset ? 0 : currentInteractionIndex;
    if (currentInteractionIndex < 0 || currentInteractionIndex >= interactions.size()) {
      currentInteractionIndex = 0;
    }
    AdModel adModel = interactions.get(currentInteractionIndex);

    if (adModel.needJumpNext("showInteractionAd")) {
      return getInteractionModel(false);
    }
    return adModel;
  }
  public AdModel getInteractionDialogModel(boolean reset) {
    if (interactionDialogs == null || interactionDialogs.size() == 0) {
      return null;
    }

    currentInteractionDialogIndex = currentInteractionDialogIndex + 1;
    currentInteractionDialogIndex = reset ? 0 : currentInteractionDialogIndex;
    if (currentInteractionDialogIndex < 0 || currentInteractionDialogIndex >= interactionDialogs.size()) {
      currentInteractionDialogIndex = 0;
    }
    AdModel adModel = interactionDialogs.get(currentInteractionDialogIndex);

    if (adModel.needJumpNext("showInteractionDialogAd")) {
      return getInteractionDialogModel(false);
    }
    return adModel;
  }

  public AdModel getOfferWallModel(boolean reset) {
    if (offerWalls == null) {
      return null;
    }
    currentOfferWallIndex = currentOfferWallIndex + 1;
    currentOfferWallIndex = reset ? 0 : currentOfferWallIndex;
    if (currentOfferWallIndex < 0 || currentOfferWallIndex >= offerWalls.size()) {
      currentOfferWallIndex = 0;
    }
    AdModel adModel = offerWalls.get(currentOfferWallIndex);

    if (adModel.needJumpNext("showOfferWallAd")) {
      return getOfferWallModel(false);
    }
    return adModel;
  }


  /**
   * Must run once after parsing and before any getter, since the getters read finalAdType, width
   * and height, which JSON parsing leaves to this method.
   */
  public void initData(AdSettings.Config config) {

    if (natives != null) {
      for (int i = 0; i < natives.size(); i++) {
        AdModel model = natives.get(i);
        model.finalAdType = AdPlatform.fromName(model.adTypeValue);
        // A width or height of 0 counts as unset, and then both are replaced by the platform's
        // native size. Example: width 300 with height 0 takes both values from getNativeInfo.
        if (model.width == 0 || model.height == 0) {

          AdInitConfig.AdUnitInfo size = config.getPlatformConfig(model.finalAdType)
              .getNativeInfo();
          model.width = size.width;
          model.height = size.height;
        }
      }
    }

    // Native banner entries take their default size from getNativeBannerInfo rather than
    // getNativeInfo.
    if (nativeBanners != null) {
      for (int i = 0; i < nativeBanners.size(); i++) {
        AdModel model = nativeBanners.get(i);
        model.finalAdType = AdPlatform.fromName(model.adTypeValue);
        if (model.width == 0 || model.height == 0) {
          AdInitConfig.AdUnitInfo
              size = config.getPlatformConfig(model.finalAdType)
              .getNativeBannerInfo();
          model.width = size.width;
          model.height = size.height;
        }
      }
    }

    // Interaction entries default to getInteractionInfo, and interaction dialog entries below to
    // getInteractionDialogInfo.
    if (interactions != null) {
      for (int i = 0; i < interactions.size(); i++) {
        AdModel model = interactions.get(i);
        model.finalAdType = AdPlatform.fromName(model.adTypeValue);
        if (model.width == 0 || model.height == 0) {
          AdInitConfig.AdUnitInfo size  = config.getPlatformConfig(model.finalAdType)
              .getInteractionInfo();
          model.width = size.width;
          model.height = size.height;
        }
      }
    }

    if (interactionDialogs != null) {
      for (int i = 0; i < interactionDialogs.size(); i++) {
        AdModel model = interactionDialogs.get(i);
        model.finalAdType = AdPlatform.fromName(model.adTypeValue);
        if (model.width == 0 || model.height == 0) {
          AdInitConfig.AdUnitInfo
              size = config.getPlatformConfig(model.finalAdType)
              .getInteractionDialogInfo();
          model.width = size.width;
          model.height = size.height;
        }
      }
    }

    // Video, banner and offer wall entries only get their platform resolved; they get no default
    // size.
    if (videos != null) {
      for (int i = 0; i < videos.size(); i++) {
        AdModel model = videos.get(i);
        model.finalAdType = AdPlatform.fromName(model.adTypeValue);
      }
    }

    if (banners != null) {
      for (int i = 0; i < banners.size(); i++) {
        AdModel model = banners.get(i);
        model.finalAdType = AdPlatform.fromName(model.adTypeValue);
      }
    }

    if(offerWalls!=null){
      for(int i = 0; i< offerWalls.size(); i++){
        AdModel model = offerWalls.get(i);
        model.finalAdType =AdPlatform.fromName(model.adTypeValue);
      }
    }

    if (splash != null) {
      // start the splash rotation at the last entry matching the configured first platform
      int firstShowIndex = -1;
      // With no firstSplashPlatform, or no matching entry, the rotation starts at entry 0.
      AdPlatform firstShow = config.firstSplashPlatform;
      // Example: with three entries and the configured platform at index 1, the cursor is set to 0
      // and the next getSplashModel(false) moves it to 1. With no match it is set to -2, which the
      // getter raises to -1 and then resets to 0.
      for (int i = 0; i < splash.size(); i++) {
        AdModel model = splash.get(i);
        model.finalAdType = AdPlatform.fromName(model.adTypeValue);
        // Platforms are matched by name, ignoring case.
        if (firstShow != null
            && model.finalAdType.getName().equalsIgnoreCase(firstShow.getName())) {
          firstShowIndex = i;
        }
      }
      // The index is the entry served last, so the next call serves the match.
      currentSplashIndex = firstShowIndex - 1;
    }

  }

}
