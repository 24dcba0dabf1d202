/*
 * Keeps one process-wide AdSuperInfo and answers slot counts from it, falling back to the static
 * config's slot counts. loadLocalConfig reads JSON from the configured local path. setConfig runs
 * initData on the parsed info before the getters can see it. When the info did not come from that
 * file, setConfig writes it back there.
 */
package com.norrovex.starryadbase;

import android.text.TextUtils;
import android.util.Log;

import com.adsdk.core.AdSettings;
import com.google.gson.Gson;
import com.norrovex.starryadbase.superModel.AdSuperInfo;

import java.io.File;
import java.io.IOException;

public class AdSuperInfoManager {
  /**
   * volatile lets the double-checked creation in getInstance hand other threads a fully built
   * instance.
   */
  private static volatile AdSuperInfoManager instance;

  private AdSuperInfoManager(){};

  public static AdSuperInfoManager getInstance(){
    if(instance == null){

      synchronized (AdSuperInfoManager.class){
        if(instance == null){

          instance = new AdSuperInfoManager();
        }
      }
    }
    return instance;
  }
  private AdSuperInfo superInfo;

  public void loadLocalConfig() {
    try {
      String localPath = AdManager.getInstance().getConfig().localConfigPath;

      if(!TextUtils.isEmpty(localPath)){
        String json = FileUtils.readFile(new File(localPath));
        if(!TextUtils.isEmpty(json)){

          AdSuperInfo info = new Gson().fromJson(json, AdSuperInfo.class);
          // A parsed file without an adg value is ignored, and any earlier info stays in place.
          if(info != null && !TextUtils.isEmpty(info.adg) ){

            setConfig(info, true);

          }
        }
      }
    } catch (Exception exception) {
      // Any failure while reading or parsing is printed and swallowed, leaving superInfo
      // unchanged.
      exception.printStackTrace();
    }

  }

  public int getVideoCount(AdSettings.Config config){
    int count = 0;
    // A non-null list wins even when it is empty, so an empty videos list yields 0 rather than the
    // config's slot count; the other count methods follow the same rule.
    if(superInfo != null && superInfo.videos != null){

      count = superInfo.videos.size();
    }else{
      count = config.videoSlot.getCount();
    }
    return count;
  }

  public int getNativeBannerCount(AdSettings.Config config){
    int count = 0;
    if(superInfo != null && superInfo.nativeBanners != null){

      count = superInfo.nativeBanners.size();
    }else{
      count =config.nativeBannerSlot.getCount();
    }
    return count;
  }

  public int getNativeCount(AdSettings.Config config){
    int count = 0;
    if(superInfo != null && superInfo.natives != null){

      count = superInfo.natives.size();
    }else{
      count = config.nativeSlot.getCount();
    }
    return count;
  }

  public int getSplashCount(AdSettings.Config config){
    int count = 0;
    if(superInfo != null && superInfo.splash != null){

      count = superInfo.splash.size();
    }else{
      count = config.splashSlot.getCount();
    }
    return count;
  }

  public int getInteractionCount(AdSettings.Config config){
    int count = 0;
    if(superInfo != null && superInfo.interactions != null){

      count = superInfo.interactions.size();
    }else{
      count = config.interactionSlot.getCount();
    }
    return count;
  }
  public AdSuperInfo getSuperInfo() {
    return superInfo;
  }

  private void setConfig(AdSuperInfo superInfo, boolean loadLocal) {
    Log.d("AdSuperInfoManager", "setConfig isLocal: "+loadLocal+", info: " + superInfo.adg);
    // initData runs before the assignment, so getters never see entries without a resolved
    // platform and default sizes.
    superInfo.initData(AdManager.getInstance().getConfig());
    this.superInfo = superInfo;

    // Info that was just read from the local file is not written back to it.
    if(loadLocal){
      return;
    }
    String localPath = AdManager.getInstance().getConfig().localConfigPath;
    if(!TextUtils.isEmpty(localPath)){
      File localSaveFile = new File(localPath);
      try {
        String jsonString = new Gson().toJson(superInfo);
        FileUtils.writeFile(jsonString, localSaveFile);
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }

  }

}
