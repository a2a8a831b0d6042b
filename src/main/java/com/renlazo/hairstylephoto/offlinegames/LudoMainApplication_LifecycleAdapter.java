/*
 * Relays lifecycle events to LudoMainApplication: ON_START calls onMoveToForeground, and the onAny
 * pass is ignored. When a MethodCallsLogger is given, approveCall stops the same method from
 * running twice for one event.
 */
package com.renlazo.hairstylephoto.offlinegames;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LudoMainApplication_LifecycleAdapter implements GeneratedAdapter {
    final LudoMainApplication app;

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogs = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START && (!hasLogs || logger.approveCall("onMoveToForeground", 1))) {
            app.onMoveToForeground();
        }
    }

    LudoMainApplication_LifecycleAdapter(LudoMainApplication app) {
        this.app = app;
    }
}
