/*
 * Serves as a one-argument predicate over Z_2 values: d reads the node reached through o().d() and
 * returns a Boolean based on its type, with the test picked by the kind given at construction.
 */
package app.tree;

import H6.Q_2;
import H6.S_2;
import H6.g_2;

import r6.b_2;

import s6.j_2;

import v7.Z_2;

public final class NodeKindMatcher extends j_2 implements b_2 {
    // Matches an S_2 whose owner is a Q_2
    public static final NodeKindMatcher NESTED_MATCHER = new NodeKindMatcher(1, 0);
    // Matches either a Q_2 or an S_2
    public static final NodeKindMatcher EITHER_MATCHER = new NodeKindMatcher(1, 1);
    public final int kind;

    /**
     * arity is handed to the j_2 base, while kind selects the branch in d: 0 runs the nested test
     * and any other value runs the either test.
     */
    public NodeKindMatcher(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object d(Object obj) {
        switch (this.kind) {
            case 0:
                g_2 nodeKind = ((Z_2) obj).o().d();
                // A null node fails every check and yields FALSE instead of throwing.
                if (nodeKind != null && (nodeKind instanceof S_2) && ((S_2) nodeKind).y_3() instanceof Q_2) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            default:
                g_2 nodeKind2 = ((Z_2) obj).o().d();
                if (nodeKind2 != null && (nodeKind2 instanceof Q_2)) {
                    return Boolean.TRUE;
                }
                if (nodeKind2 != null && (nodeKind2 instanceof S_2)) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }
}
