/*
 * Stages of an ad's life, reported through the callbacks' onEvent methods.
 */
package com.adsdk.core.event;

public enum AdEvent {
    EVENT_SUCCESS,
    EVENT_FAIL,
    LOAD_SUCCESS,
    LOAD_FAIL,
    SHOW_UI,
    SHOW_UI_PRELOAD
}
