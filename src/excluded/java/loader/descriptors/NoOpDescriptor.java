/*
 * Empty implementation of a_2 with no members of its own.
 */
package loader.descriptors;

import H6.a_2;

public final class NoOpDescriptor implements a_2 {
}
