/*
 * Single-method callback that hands a string key and an Android Bundle to its implementer.
 */
package app.callbacks;

import android.os.Bundle;

public interface KeyedBundleCallback
{
    void deliver(String key, Bundle bundle);
}
