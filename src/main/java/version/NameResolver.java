/*
 * Declares int-keyed lookups for strings, qualified names and flags.
 */
package version;

public interface NameResolver {
    String getString(int i);

    boolean isFlagSet(int i);

    String getQualifiedName(int i);
}
