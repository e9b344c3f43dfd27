package app.trips;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.pelderex.vespasnoop.R;

public final class ProgressBarUpdater extends l6.f_2 implements r6.c_2 {
	public Object l$0;
	public final View view;
	
	public ProgressBarUpdater(final View view, final j6.e_2 $completion) {
		super(2, $completion);
		this.view = view;
	}
	
	@Override public final j6.e_2 a(final j6.e_2 $completion, final Object obj) {
		final ProgressBarUpdater updater = new ProgressBarUpdater(view, $completion);
		updater.l$0 = obj;
		return updater;
	}
	
	@Override public final Object m(final Object loadState, final Object $completion) {
		final D1.u_2 loadStates = (D1.u_2) loadState;
		final ProgressBarUpdater updater = (ProgressBarUpdater) a((j6.e_2) $completion, loadStates);
		final f6.m_2 unit = f6.m_2.a;
		updater.q(unit);
		return unit;
	}
	
	@Override
	public final Object q(Object $result) {
		y6.B_2.u($result);
		final D1.u_2 loadState = (D1.u_2) l$0;
		ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progressBar);
		// If the view holds no progressBar, nothing is changed.
		if (progressBar != null) {
			final D1.L_2 loading = D1.L_2.b;
			// The bar is hidden only when none of the three load states equals D1.L_2.b.
			if (!s6.w_2.a(loadState.a, loading)
			    && !s6.w_2.a(loadState.c, loading)
			    && !s6.w_2.a(loadState.b, loading)) {
				// The posted X.c_2 runs after the current message, so the visibility set on the
				// next line takes effect first. When showing, the order is reversed.
				progressBar.post(new X.c_2(progressBar, 3));
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.post(new X.c_2(progressBar, 2));
			}
		}
		return f6.m_2.a;
	}
}
