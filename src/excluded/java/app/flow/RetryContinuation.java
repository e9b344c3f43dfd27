/*
 * Saves the value given to q, sets label's top bit while keeping its lower bits, and re-enters the
 * owner's n with itself.
 */
package app.flow;

import D1.B_2;

public final class RetryContinuation extends l6.c_2 {
  public B_2 viewportOwner;
  public s6.r_2 ref;
  public Object result;
  public int label;
  public final B_2 owner;

  public RetryContinuation(B_2 owner, j6.e_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object q(Object $result) {
    this.result = $result;
    // Marks the call as resumed.
    this.label |= Integer.MIN_VALUE;
    return this.owner.n(null, this);
  }
}
