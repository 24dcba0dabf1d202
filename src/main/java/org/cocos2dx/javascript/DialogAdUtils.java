/*
 * Builds in-game dialog ads: it inflates a dialog layout into a given container and loads an
 * AdManager native ad into the dialog's rlNative view. showDialogAdTest also fills title, content
 * and up to two buttons from a DialogAdInfo, turning close, outside taps and button taps into
 * DialogButton values for an OnButtonListener. Native ad events are logged through
 * AppActivity.printAliLog. A final show success or failure, or a shown preloaded ad, calls
 * preloadDialogAd so another ad loads for the next dialog. Loaded sizes go to the script as
 * NativeAdCallback JSON.
 */
package org.cocos2dx.javascript;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.NativeAdCallback;
import com.adsdk.core.event.AdEvent;
import com.google.gson.Gson;
import com.norrovex.mwsj.R;
import com.norrovex.starryadbase.AdManager;

import java.util.LinkedHashMap;

import org.cocos2dx.javascript.model.DialogAdInfo;
import org.cocos2dx.javascript.model.DialogButton;

public class DialogAdUtils {
    /**
     * Adds the full-size dialog_ad layout on top of whatever parentLayout already holds, then
     * loads the native ad into it.
     */
    public static void showDialogAd(Activity activity, ViewGroup parentLayout, DialogAdInfo dialogAdInfo, OnButtonListener listener) {
        View dialog = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.dialog_ad, null);
        parentLayout.addView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        showNativeAd(activity, dialogAdInfo, dialog);
    }

    /**
     * Clears parentLayout first so only this dialog remains, and runs initData before any field of
     * info is read.
     */
    public static void showDialogAdTest(final Activity activity, final ViewGroup parentLayout, final DialogAdInfo info, final OnButtonListener listener) {
        parentLayout.removeAllViews();
        info.initData();
        View dialog = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.dialog_ad_simple, null);
        parentLayout.addView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvTitle = dialog.findViewById(R.id.tvDialogAdTitle);
        tvTitle.setText(info.title);
        View ivClose = dialog.findViewById(R.id.btnDialogAdClose);
        ivClose.setVisibility(info.showClose ? View.VISIBLE : View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button becomes a DialogButton with clickClose set and empty extraData,
                // which the activity treats as a full close.
                DialogButton dialogButton = new DialogButton();
                dialogButton.extraData = "";
                dialogButton.clickClose = true;
                closeDialog(dialogButton, listener);
            }
        });

        // The empty listener consumes taps on the content panel so they never reach the dialog
        // root, whose listener closes on outside taps.
        dialog.findViewById(R.id.llAdContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A tap outside the content panel closes only when closeOutside is set; otherwise it is
        // consumed and ignored.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.closeOutside) {
                    DialogButton dialogButton = new DialogButton();
                    dialogButton.extraData = "";
                    dialogButton.clickClose = true;
                    closeDialog(dialogButton, listener);
                }
            }
        });

        showNativeAd(activity, info, dialog);

        TextView tvContent = dialog.findViewById(R.id.tvAdContent);
        tvContent.setVisibility(TextUtils.isEmpty(info.content) ? View.GONE : View.VISIBLE);
        // isContentHtml renders the content as HTML. Visibility is decided by the content field,
        // while the text comes from getContent().
        tvContent.setText(info.isContentHtml ? Html.fromHtml(info.getContent()) : info.getContent());

        TextView tvLeftBtn = dialog.findViewById(R.id.tvDialogAdLeftBtn);
        TextView tvRightBtn = dialog.findViewById(R.id.tvDialogAdRightBtn);
        View tvLeftBtnParent = dialog.findViewById(R.id.tvDialogAdLeftBtnParent);
        View tvRightBtnParent = dialog.findViewById(R.id.tvDialogAdRightBtnParent);

        // No buttons hides the whole button row. With exactly one, the left slot is hidden and the
        // right slot shown, and that one must be rightButton, since rightButton is used without a
        // null check. With two, both slots show.
        if (info.leftButton == null && info.rightButton == null) {
            dialog.findViewById(R.id.llDialogAdButton).setVisibility(View.GONE);
        } else {
            if (info.leftButton == null || info.rightButton == null) {
                if (tvLeftBtnParent != null) {
                    tvLeftBtnParent.setVisibility(View.GONE);
                }
                tvRightBtnParent.setVisibility(View.VISIBLE);
            } else {
                tvLeftBtnParent.setVisibility(View.VISIBLE);
                tvRightBtnParent.setVisibility(View.VISIBLE);
            }
            if (info.leftButton != null) {
                // The second argument is true for the left slot and false for the right.
                info.leftButton.initView(tvLeftBtnParent, true);
            }
            info.rightButton.initView(tvRightBtnParent, false);

            if (info.leftButton != null) {
                tvLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog(info.leftButton, listener);
                    }
                });
            }
            tvRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog(info.rightButton, listener);
                }
            });
        }
    }

    /**
     * With a null listener every button tap does nothing.
     */
    private static void closeDialog(DialogButton dialogButton, OnButtonListener listener) {
        if (listener != null) {
            listener.onClick(dialogButton);
        }
    }

    /**
     * A non-zero yOffset moves rlNative at once through a zero-duration translationY animation;
     * for example 120 shifts it 120 pixels down.
     */
    private static void showNativeAd(final Activity activity, final DialogAdInfo info, View dialog) {
        final ViewGroup rlNative = dialog.findViewById(R.id.rlNative);
        if (info.yOffset != 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(rlNative, "translationY", info.yOffset);
            animator.setDuration(0).start();
        }

        AdManager.getInstance().showNativeAd(activity, 0, 0, rlNative, new NativeAdCallback() {
            @Override
            public boolean canShow(String adType, String location) {
                return true;
            }

            @Override
            public void onFail(int code, String msg, AdPlatform type) {

            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adType, int code, String msg) {

                // Only final success or failure starts a new preload. Failures log code and
                // message joined by a comma, e.g. code 3 with msg x gives 3,x.
                if (AdEvent.EVENT_SUCCESS.equals(event) || AdEvent.EVENT_FAIL.equals(event)) {
                    boolean success = AdEvent.EVENT_SUCCESS.equals(event);
                    String logPre = success ? "showadsuc" : "showadfail";
                    String err = success ? null : (code + "," + msg);
                    AppActivity.printAliLog(logPre, type, "dialog", adType, info.slot, err);
                    preloadDialogAd();
                } else if (AdEvent.SHOW_UI.equals(event) || AdEvent.SHOW_UI_PRELOAD.equals(event)) {
                    // A shown preloaded ad also starts a new preload, while a plain show is only
                    // logged.
                    boolean isPre = AdEvent.SHOW_UI_PRELOAD.equals(event);
                    AppActivity.printAliLog(isPre ? "showuipre" : "showui", type, "dialog", adType, info.slot, "");
                    if (isPre) {
                        preloadDialogAd();
                    }
                }
            }

            @Override
            public void onAdLoaded(int w, int h, AdPlatform type) {
                // Width and height are sent as strings, e.g. 320 by 250 gives
                // {"adType":<pid>,"w":"320","h":"250"}; LinkedHashMap keeps that key order in the
                // JSON.
                LinkedHashMap map = new LinkedHashMap();
                map.put("adType",type.getPid());
                map.put("w", w + "");
                map.put("h", h + "");

                String str = new Gson().toJson(map);
                Log.d("ABCD",str);

                SDKWrapper.evalStringByJsFuncName("NativeAdCallback", str);
            }

            @Override
            public void onAdClicked(AdPlatform type, String adType) {
                AppActivity.printAliLog("clickad", type, "dialog", adType, info.slot, null);
            }

            @Override
            public void onRequest(AdPlatform type, String adType, int code) {

            }
        });
    }

    /**
     * Casts AppActivity.getContext() to Activity, so that context must be an Activity. Its events
     * are only logged, with slot preload, and never start another preload.
     */
    public static void preloadDialogAd() {
        AdManager.getInstance().preloadNativeAd((Activity) AppActivity.getContext(), 0, 0, new NativeAdCallback() {
            @Override
            public boolean canShow(String adType, String location) {
                return true;
            }

            @Override
            public void onAdLoaded(int w, int h, AdPlatform type) {

            }

            @Override
            public void onFail(int code, String msg, AdPlatform type) {

            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adType, int code, String msg) {
                if (AdEvent.EVENT_SUCCESS.equals(event) || AdEvent.EVENT_FAIL.equals(event)) {
                    boolean success = AdEvent.EVENT_SUCCESS.equals(event);
                    String logPre = success ? "showadsuc" : "showadfail";
                    String err = success ? null : (code + "," + msg);
                    AppActivity.printAliLog(logPre, type, "dialog", adType, "preload", err);
                }
            }

            @Override
            public void onAdClicked(AdPlatform type, String adType) {

            }

            @Override
            public void onRequest(AdPlatform type, String adType, int code) {

            }
        });
    }

    public interface OnButtonListener {
        void onClick(DialogButton button);
    }
}
