package app.warnings;

/** The engine alert check of a session handler (water and air temperature thresholds). */
public final class TaggedDelegate2 {
    public final Object owner;

    /** classId is the id R8 gave this class when it merged it; it selects nothing here. */
    public TaggedDelegate2(int classId, Object owner) {
        this.owner = owner;
    }
}
