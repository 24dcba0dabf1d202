/*
 * Holds a dialog ad description that Gson fills from each field's serialized name, plus a sample
 * builder and two helpers that normalize it for display. initData moves a lone button to the right
 * slot, and getContent returns trimmed text that is never null.
 */
package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DialogAdInfo {
    @SerializedName("type")
    public int type;//广告展示类型 0 文本弹窗
    @SerializedName("slot")
    public String slot;//广告位
    @SerializedName("showClose")
    public boolean showClose;
    @SerializedName("isContentHtml")
    public boolean isContentHtml;//内容是否为html
    @SerializedName("content")
    public String content;//广告展示描述
    @SerializedName("title")
    public String title;//弹框顶部标题
    @SerializedName("yOffset")
    public int yOffset;//弹框顶部位置偏移
    @SerializedName("leftButton")
    public DialogButton leftButton;
    @SerializedName("rightButton")
    public DialogButton rightButton;
    @SerializedName("closeOutside")
    public boolean closeOutside;

    /**
     * 测试数据
     */
    public static DialogAdInfo test() {
        // Builds fixed sample values with HTML content, a close button and two buttons, where only
        // the left one shows an icon (iconType 1).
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

    /**
     * Moves a lone button to the right: with only leftButton set, rightButton takes the old left
     * and leftButton becomes null. With both or neither set, nothing changes.
     */
    public void initData() {
        // 只有一个按钮时，统一放到右边
        boolean shouldExchange = ((leftButton != null && rightButton == null) || (leftButton == null && rightButton != null));
        if (shouldExchange) {
            rightButton = (leftButton != null ? leftButton : rightButton);
            leftButton = null;
        }
    }

    /**
     * Returns "" for null or empty content, otherwise the content without surrounding whitespace,
     * so callers need no null check.
     */
    public String getContent() {
        return !TextUtils.isEmpty(content) ? content.trim() : "";
    }
}
