/*
 * Immutable pair of a load state and a remote flag, both fixed at construction.
 */
package app.flow;

public final class LoadResult {
    public final M1.k_2 loadState;
    public final boolean remote;

    public LoadResult(M1.k_2 loadState, boolean remote) {
        this.loadState = loadState;
        this.remote = remote;
    }
}
