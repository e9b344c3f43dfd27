package F6;

import g6.s_2;

import s6.w_2;

import u7.n_2;

import java.util.Collections;
import java.util.List;

/**
 * Member scope of a function class; supplies the invoke function for two of the function kinds.
 */
public final class d_2 extends o7.h_2 {

	public d_2(n_2 storageManager, K6.b_2 containingClass) {
		super(storageManager, containingClass);
	}

	@Override
	public final List h() {
		// The f_2.c kind passes false and the i.c kind passes true. Every other kind gets the
		// shared s_2.H collection.
		c_2 functionClass = (c_2) b;
		j_2 kind = functionClass.N;
		if (w_2.a(kind, f_2.c)) {
			return Collections.singletonList(i3.b_2.d(functionClass, false));
		}
		if (w_2.a(kind, i.c)) {
			return Collections.singletonList(i3.b_2.d(functionClass, true));
		}
		return s_2.H;
	}
}
