package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.google.gson.a.c;

public class DialogAdInfo {
    @c(a = "type")
    public int type;//广告展示类型 0 文本弹窗
    @c(a = "slot")
    public String slot;//广告位
    @c(a = "showClose")
    public boolean showClose;
    @c(a = "isContentHtml")
    public boolean isContentHtml;//内容是否为html
    @c(a = "content")
    public String content;//广告展示描述
    @c(a = "title")
    public String title;//弹框顶部标题
    @c(a = "yOffset")
    public int yOffset;//弹框顶部位置偏移
    @c(a = "leftButton")
    public DialogButton leftButton;
    @c(a = "rightButton")
    public DialogButton rightButton;
    @c(a = "closeOutside")
    public boolean closeOutside;

    /**
     * 测试数据
     */
    public static DialogAdInfo test() {
        DialogAdInfo dialogAdInfo = new DialogAdInfo();
        dialogAdInfo.slot = "testButton";
        dialogAdInfo.type = 0;
        dialogAdInfo.title = "测试标题";
        dialogAdInfo.yOffset = -300;
        String showCoin = "<font color='#9A9A9A'>使用 </font>";
        showCoin += ("<font color='#fe3e3c'>" + 200 + "金币</font>");
        showCoin += "</font color='#9A9A9A'> 解锁图纸</font>";
        dialogAdInfo.content = showCoin;
        dialogAdInfo.isContentHtml = Boolean.TRUE;
        dialogAdInfo.showClose = Boolean.TRUE;

        dialogAdInfo.leftButton = new DialogButton();
        dialogAdInfo.leftButton.extraData = "clickLeft";
        dialogAdInfo.leftButton.text = "左边按钮";
        dialogAdInfo.leftButton.iconType = 1;
        dialogAdInfo.leftButton.isLight = Boolean.FALSE;

        dialogAdInfo.rightButton = new DialogButton();
        dialogAdInfo.rightButton.extraData = "clickRight";
        dialogAdInfo.rightButton.text = "右边按钮";
        dialogAdInfo.rightButton.isLight = Boolean.TRUE;

        return dialogAdInfo;
    }

    public void initData() {
        // 只有一个按钮时，统一放到右边
        boolean shouldExchange = ((leftButton != null && rightButton == null) || (leftButton == null && rightButton != null));
        if (shouldExchange) {
            rightButton = (leftButton != null ? leftButton : rightButton);
            leftButton = null;
        }
    }

    public String getContent() {
        return !TextUtils.isEmpty(content) ? content.trim() : "";
    }
}
