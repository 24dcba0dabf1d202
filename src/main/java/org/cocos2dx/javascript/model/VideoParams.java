/*
 * Gson model holding the scene and subPortal keys of a video parameter object.
 */
package org.cocos2dx.javascript.model;

import com.google.gson.annotations.SerializedName;

public class VideoParams {
    @SerializedName("scene")
    public String scene;
    @SerializedName("subPortal")
    public String subPortal;
}
