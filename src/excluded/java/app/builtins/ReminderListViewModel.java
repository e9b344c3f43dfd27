/*
 * Supplies, for its containing class b, the list returned by h: exactly one function descriptor
 * named "clone", with empty annotations and the empty s_2.H passed for all three list arguments,
 * wrapped in a one-element list.
 */
package app.builtins;

import H6.M_2;
import H6.N_2;

import K6.y_2;

import g6.s_2;

import java.util.Collections;
import java.util.List;

public final class ReminderListViewModel extends o7.h_2 {
    public static final e7.f_2 CLONE_NAME = e7.f_2.e("clone");

    public ReminderListViewModel(u7.n_2 storageManager, K6.b_2 containingDeclaration) {
        super(storageManager, containingDeclaration);
    }

    @Override
    public final List h() {
        M_2 emptyAnnotations = N_2.a;
        K6.b_2 containingClass = b;
        K6.N_2 functionDescriptor = K6.N_2.k2(containingClass, CLONE_NAME, 1, emptyAnnotations);
        y_2 boundThis = containingClass.F1();
        s_2 emptyList = s_2.H;
        // Every call builds a new descriptor and caches nothing, so repeated calls return distinct
        // lists.
        functionDescriptor.m2(null, boundThis, emptyList, emptyList, emptyList, l7.d_2.e(containingClass).e(), 3, H6.o_2.c);
        return Collections.singletonList(functionDescriptor);
    }
}
