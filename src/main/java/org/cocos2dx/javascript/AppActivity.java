package org.cocos2dx.javascript;

import android.os.Bundle;

import com.arialyy.aria.core.Aria;

public class AppActivity extends BaseVersionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The update panel's @Download methods hear of the APK download.
        Aria.download(this).register();
        initADView();
    }
}
