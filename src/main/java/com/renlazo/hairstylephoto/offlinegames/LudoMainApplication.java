package com.renlazo.hairstylephoto.offlinegames;

import android.app.Application;

/**
 * The app's Application. LudoMainApplication_LifecycleAdapter calls onMoveToForeground when the
 * app comes back to the front; the app-open ad it would show has no stand-in, so nothing happens.
 */
public class LudoMainApplication extends Application {

    public void onMoveToForeground() {
    }
}
