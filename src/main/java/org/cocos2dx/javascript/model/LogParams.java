package org.cocos2dx.javascript.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.a.c;

//log埋点
public class LogParams {
    @c(a = "gameid")
    public String gameid;//游戏标识
    @c(a = "cid")
    public String cid;//游戏渠道
    @c(a = "v")
    public String v;//游戏版本
    @c(a = "uid")
    public String uid;//游戏用户
    @c(a = "ct")
    public String ct;
    @c(a = "fu")
    public String fu;
    @c(a = "wxscene")
    public String wxscene;//微信启动场景
    @c(a = "useragent")
    public String useragent;//UserAgent
    @c(a = "p")
    public String p;
    @c(a = "e")
    public String e;
    @c(a = "ev")
    public String ev;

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
