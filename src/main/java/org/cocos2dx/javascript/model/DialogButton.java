/*
 * Describes one dialog button parsed by Gson and binds it onto the dialog layout, choosing the
 * left or right views by flag.
 */
package org.cocos2dx.javascript.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.norrovex.mwsj.R;

/**
 * 功能说明: 弹框按钮
 */
public class DialogButton {
    @SerializedName("iconType")
    public int iconType;//按钮类型 0:无图标 其他:显示视频图标
    @SerializedName("isLight")
    public boolean isLight;//按钮是否高亮
    @SerializedName("text")
    public String text;//按钮文本
    @SerializedName("textIsHtml")
    public boolean textIsHtml;//这个字段被忽略
    @SerializedName("extraData")
    public String extraData;//点击给js的值
    @SerializedName("clickClose")
    public boolean clickClose = true;//点击是否关闭弹框, 默认为true

    /**
     * Yields "" for null or empty text, otherwise the trimmed text.
     */
    public String getButtonText() {
        return !TextUtils.isEmpty(text) ? text.trim() : "";
    }

    /**
     * @param root   父布局
     * @param isLeft 是否是左边的按钮
     */
    public void initView(View root, boolean isLeft) {
        // Both lookups use the chosen side's ids, so root must contain them; otherwise
        // findViewById returns null and the calls below fail. isLight becomes the selected state,
        // and any iconType other than 0 shows the video icon.
        TextView dialogBtnText = root.findViewById(isLeft ? R.id.tvDialogAdLeftBtn : R.id.tvDialogAdRightBtn);
        dialogBtnText.setText(getButtonText());
        dialogBtnText.setSelected(isLight);

        ImageView btnIcon = root.findViewById(isLeft ? R.id.videoIconLeft : R.id.videoIconRight);
        btnIcon.setVisibility(iconType == 0 ? View.GONE : View.VISIBLE);
    }
}
