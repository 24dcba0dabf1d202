package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.h;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLinkData {

  private final DynamicLinkData dynamicLinkData;

  public PendingDynamicLinkData(DynamicLinkData dynamicLinkData) {
    if (dynamicLinkData == null) {
      this.dynamicLinkData = null;
      return;
    }
    if (dynamicLinkData.b() == 0) {
      dynamicLinkData.a(h.d().a());
    }
    this.dynamicLinkData = dynamicLinkData;
  }

  @Nullable
  public Uri getLink() {
    if (dynamicLinkData == null) {
      return null;
    }

    String link = dynamicLinkData.a();
    if (link != null) {
      return Uri.parse(link);
    }
    return null;
  }
}
