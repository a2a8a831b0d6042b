/*
 * Callback that receives a TextSticker result through onResult.
 */
package app.callback;

import hairstyle.sticker.TextSticker;

public interface ResultCallback {
    void onResult(TextSticker result);
}
