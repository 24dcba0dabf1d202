/*
 * Describes an app update parsed from JSON by Gson and tracks its download state. Callers set
 * status, which starts at INIT, and percent. The helpers turn the integer flags into booleans and
 * supply a fallback completion text.
 */
package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrovex.mwsj.R;

import org.cocos2dx.javascript.App;

/**
 * 功能说明: 新版升级
 */
public class Version {

    @SerializedName("title")
    public String title;
    @SerializedName("forceUpdate")
    public int forceUpdate;
    @SerializedName("infoCode")
    public String infoCode;
    @SerializedName("url")
    public String downUrl;
    @SerializedName("md5")
    public String md5;
    @SerializedName("needWifi")
    public int needWifi;

    @SerializedName("confirmText")//确认按钮文本
    public String confirmText;
    @SerializedName("cancelText")//取消按钮文本
    public String cancelText;
    @SerializedName("completeText")//完成文本
    public String completeText;
    public long percent;
    public DownloadStatus status = DownloadStatus.INIT;

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public boolean isStatus(DownloadStatus status) {
        return this.status == status;
    }

    /**
     * Any nonzero value means Wi-Fi is required.
     */
    public boolean needWifi() {
        return needWifi != 0;
    }

    /**
     * Only exactly 1 counts as forced; values such as 2 or -1 do not.
     */
    public boolean isForce() {
        return forceUpdate == 1;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    /**
     * Falls back to the localized success string resource when completeText is null or empty; this
     * needs the App instance to exist.
     */
    public String getCompleteText() {
        return !TextUtils.isEmpty(completeText) ? completeText : App.getInstance().getString(R.string.dialog_download_version_success);
    }

    public enum DownloadStatus {
        INIT,
        DOING,
        DONE;
    }
}
