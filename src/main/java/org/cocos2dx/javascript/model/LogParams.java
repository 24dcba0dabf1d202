/*
 * Carries tracking log fields parsed by Gson and copies them into an Android Bundle for logging.
 */
package org.cocos2dx.javascript.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//log埋点
public class LogParams {
    @SerializedName("gameid")
    public String gameid;//游戏标识
    @SerializedName("cid")
    public String cid;//游戏渠道
    @SerializedName("v")
    public String v;//游戏版本
    @SerializedName("uid")
    public String uid;//游戏用户
    @SerializedName("ct")
    public String ct;
    @SerializedName("fu")
    public String fu;
    @SerializedName("wxscene")
    public String wxscene;//微信启动场景
    @SerializedName("useragent")
    public String useragent;//UserAgent
    @SerializedName("p")
    public String p;
    @SerializedName("e")
    public String e;
    @SerializedName("ev")
    public String ev;

    /**
     * Keys match the field names except v, which is stored as "ver". Null fields are still put as
     * null values, but p is added only when non-empty, so an empty p leaves that key absent from
     * the bundle.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("cid", cid);
        bundle.putString("ver", v);
        bundle.putString("uid", uid);
        bundle.putString("ct", ct);
        bundle.putString("fu", fu);
        bundle.putString("useragent", useragent);
        bundle.putString("wxscene", wxscene);
        if (!TextUtils.isEmpty(p)) {
            bundle.putString("p", p);
        }
        bundle.putString("ev", ev);
        return bundle;
    }

}
