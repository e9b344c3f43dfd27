package app.common;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

/**
 * Receives the result Bundle of a dialog fragment (its "cmd", a picked trip, a new title); the
 * request key is not needed, since each dialog answers under a key of its own.
 */
public interface BundleCallback extends FragmentResultListener {

    void onBundle(Bundle bundle);

    @Override
    default void onFragmentResult(String requestKey, Bundle result) {
        onBundle(result);
    }
}
