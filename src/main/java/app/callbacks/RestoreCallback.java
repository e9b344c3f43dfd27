/*
 * Single-method callback that passes an Android Bundle to its implementer's restoreState.
 */
package app.callbacks;

import android.os.Bundle;

public interface RestoreCallback {
	void restoreState(Bundle bundle);
}
