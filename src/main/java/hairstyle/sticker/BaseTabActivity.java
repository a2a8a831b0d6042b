package hairstyle.sticker;

import android.app.TabActivity;

/**
 * Shared abstract base for tab screens. It adds nothing to TabActivity.
 */
public abstract class BaseTabActivity extends TabActivity
{
}
