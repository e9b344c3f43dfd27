/*
 * Marker interface that adds no members to the e_2 type it extends.
 */
package loader.descriptors;

import H6.e_2;

public interface ExtendedDescriptor extends e_2 {
}
