/*
 * Value pair of a generation id and a viewport hint: equals holds only when the ids match and
 * s6.w_2.a accepts both hints.
 */
package app.flow;

import D1.y1_2;

public final class GenerationalViewportHint {

  public final int generationId;

  public final y1_2 hint;

  public GenerationalViewportHint(final int generationId, final y1_2 hint) {
    this.generationId = generationId;
    this.hint = hint;
  }

  @Override
  public final boolean equals(final Object o) {
    boolean result = true;
    // Identity returns true before any field is read.
    if (this != o) {
      GenerationalViewportHint other;
      if (o instanceof GenerationalViewportHint) {
        other = (GenerationalViewportHint) o;
        if (this.generationId != other.generationId
            || !s6.w_2.a(this.hint, other.hint)) {
          result = false;
        }
      } else {
        result = false;
      }

      return result;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Multiplier 31 mixes the id in, so id 2 with hint hash 5 gives 67; a null hint throws here.
    return this.generationId * 31 + this.hint.hashCode();
  }

  @Override
  public final String toString() {
    return "GenerationalViewportHint(generationId=" + this.generationId + ", hint=" + this.hint + ")";
  }
}
