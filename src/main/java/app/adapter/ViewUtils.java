/*
 * Holds static one-line wrappers around platform calls. They reset a Toolbar's start title margin
 * to zero and build a MediaCodec crypto pattern from encrypt and skip block counts.
 */
package app.adapter;

import android.media.MediaCodec;
import android.widget.Toolbar;

public abstract class ViewUtils
{
    public static void noop() { }

    public static void resetTitleMargin(Toolbar toolbar) {
        toolbar.setTitleMarginStart(0);
    }

    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }
}
