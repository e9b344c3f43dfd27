/*
 * Builds a shared stream of viewport hints for a scope, and decides when a new hint should replace
 * an older one. createHintFlow runs the input flow through a buffered G_2 stage, a C_2 filter, two
 * o_2 wrappers, an r_2 combiner and an s_2 action. It then starts that chain in scope, feeding a
 * shared flow, and returns the shared flow wrapped in O_2.
 */
package app.flow;

import D1.C_2;
import D1.G_2;
import D1.O_2;
import D1.o1_2;
import D1.o_2;
import D1.p_2;
import D1.q_2;
import D1.r_2;
import D1.s_2;
import D1.w1_2;
import D1.x1_2;
import D1.y1_2;

public abstract class ViewportFlows {

  public static final Object LOCK = new Object();

  public static f5.b_2 cachedFactory;

  public static final L7.O_2 createHintFlow(final L7.g_2 viewportHint, final o0.a_2 scope) {
    final p_2 factory =
        new p_2(
            null,
            scope,
            0);
    final L7.g_2 source =
        ViewportFlows.buffered(new G_2(viewportHint, factory, null));
    final q_2 comparator = new q_2(3, 0 , null);
    final C_2 viewportFilter =
        new C_2(source, comparator, null);
    final o_2 filtered = new o_2(viewportFilter);
    final o_2 viewportHint_ =
        new o_2(0, filtered);
    final r_2 combiner = new r_2(2, null);
    final L7.q_2 flow =
        new L7.q_2(combiner, viewportHint_);
    final s_2 action = new s_2(3, null);
    final L7.o_2 action_ = new L7.o_2(flow, action);
    final L7.Y_2 context = L7.X_2.b;
    K7.h_2.g.getClass();
    final int numRetainedElements = K7.g_2.b;
    // The count is floored at 1 and then reduced by 1, so it is never negative: 64 gives 63, and 0
    // gives 0.
    final B1.M0_2 sharingConfig =
        new B1.M0_2(
            (numRetainedElements >= 1 ? numRetainedElements : 1) - 1,
            1,
            action_,
            j6.k_2.H);
    L7.U_2 sharedFlow = L7.V_2.a(1, sharingConfig.H, sharingConfig.I);
    int runtime;
    if (context.equals(L7.X_2.a)) {
      runtime = 1;
    } else {
      runtime = 4;
    }
    L7.G_2 job =
        new L7.G_2((L7.g_2) sharingConfig.J, sharedFlow, null);
    j6.j_2 flow_ = I7.v_2.r(scope, (j6.j_2) sharingConfig.K);
    I7.a_2 launcher;
    if (runtime == 2) {
      launcher = new I7.d0_2(flow_, job);
    } else {
      launcher = new I7.y_2(flow_, true, 1);
    }
    launcher.a0(runtime, launcher, job);
    return new L7.O_2(sharedFlow);
  }

  /** Returns whether {@code hint} should replace {@code previous}. */
  public static final boolean shouldReplaceHint(y1_2 hint, y1_2 previous, O_2 type) {
    // For example, a null previous gives true, and hint x1_2 after previous w1_2 gives false;
    // otherwise, with the same c and d, previous.a 5 and hint.a 3 give true.
    return previous == null
        || previous instanceof x1_2 && hint instanceof w1_2
        || (!(hint instanceof x1_2) || !(previous instanceof w1_2))
            && (hint.c != previous.c
                || hint.d != previous.d
                || previous.a(type) > hint.a(type));
  }
  public static final L7.g_2 buffered(final r6.c_2 value) {
    return L7.V_2.f(new o_2(new o1_2(value, null)), -2);
  }

}
