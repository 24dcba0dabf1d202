/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        /**
         * A misuse of the SDK throws.
         */
        INTEGRATION_ERROR_CRASH_DEBUG_MODE,
        /**
         * A misuse of the SDK reaches the ad's listener as an error.
         */
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    private static IntegrationErrorMode integrationErrorMode = IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE;

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    static IntegrationErrorMode getIntegrationErrorMode() {
        return integrationErrorMode;
    }

    /**
     * The stand-in serves debug and release builds alike.
     */
    public static void setDebugBuild(boolean isDebugBuild) {
    }
}
