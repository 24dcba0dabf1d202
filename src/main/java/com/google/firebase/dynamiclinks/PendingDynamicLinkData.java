/*
 * Wraps link data given by the caller and exposes its deep link as a Uri. The constructor fills a
 * zero click timestamp with the current clock time, and getLink returns null when either the
 * wrapped data or its deep link string is null.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLinkData {

  private final DynamicLinkData dynamicLinkData;

  public PendingDynamicLinkData(DynamicLinkData dynamicLinkData) {
    if (dynamicLinkData == null) {
      this.dynamicLinkData = null;
      return;
    }
    if (dynamicLinkData.getClickTimestamp() == 0) {
      dynamicLinkData.setClickTimestamp(DefaultClock.getInstance().currentTimeMillis());
    }
    this.dynamicLinkData = dynamicLinkData;
  }

  @Nullable
  public Uri getLink() {
    if (dynamicLinkData == null) {
      return null;
    }

    String link = dynamicLinkData.getDeepLink();
    if (link != null) {
      return Uri.parse(link);
    }
    return null;
  }
}
