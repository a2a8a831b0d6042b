/*
 * Groups a context, an item list, a Bundle of extras and a ScreenConfig into one object whose
 * references are fixed once the constructor assigns them.
 */
package app.state;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import settings.ScreenConfig;

public class SessionState {

    private final Context context;
    private final List items;
    private final Bundle extras;
    private final ScreenConfig config;

    public SessionState(
            Context context,
            List items,
            Bundle extras,
            ScreenConfig config
    ) {
        this.context = context;
        this.items = items;
        this.extras = extras;
        this.config = config;
    }
}
