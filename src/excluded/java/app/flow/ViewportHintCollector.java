/*
 * Tests a viewport hint against the owner's distance c.f. m builds a fresh instance holding the
 * hint through a and runs its q, which reads the hint's a and b.
 */
package app.flow;

import D1.I0_2;
import D1.y1_2;

public final class ViewportHintCollector extends l6.f_2
    implements r6.c_2 {

  public Object hint;

  public final I0_2 owner;

  public ViewportHintCollector(
      final I0_2 owner, final j6.e_2 completion) {
    super(2, completion);
    this.owner = owner;
  }

  @Override
  public final Object m(final Object value, final Object completion) {
    y1_2 viewportHint = (y1_2) value;
    return ((ViewportHintCollector) this.a((j6.e_2) completion, viewportHint))
        .q(f6.m_2.a);
  }

  @Override
  public final j6.e_2 a(j6.e_2 completion, Object value) {
    // Each call gets its own instance, so hint is never shared between calls.
    ViewportHintCollector viewportHintCollector = new ViewportHintCollector(owner, completion);
    viewportHintCollector.hint = value;
    return viewportHintCollector;
  }

  /** Returns whether either negated offset of the hint exceeds the owner's configured distance. */
  @Override
  public final Object q(Object result) {
    y6.B_2.u(result);
    y1_2 viewportHint = (y1_2) hint;
    // For example, a -10, b 0 and threshold 5 give 10 > 5, which is true; a -3 and b -4 give
    // false.
    int negatedOffset = viewportHint.a * -1;
    int threshold = owner.c.f;
    return negatedOffset > threshold || viewportHint.b * -1 > threshold;
  }
}
