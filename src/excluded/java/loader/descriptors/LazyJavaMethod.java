/*
 * Adds nothing to its g_2 superclass: the constructor forwards every argument unchanged and in the
 * same order to it.
 */
package loader.descriptors;

import H6.K_2;
import H6.N_2;
import H6.j_2;
import H6.n_2;

import R6.g_2;

import f6.Pair;

public final class LazyJavaMethod extends g_2 {
    public LazyJavaMethod(j_2 newOwner, I6.h_2 annotations, int modality, n_2 visibility,
                          boolean isStatic, e7.f_2 name, N_2 source, K_2 kind, int flags, boolean isDeclaration, Pair descriptorFlags) {
        super(newOwner, annotations, modality, visibility, isStatic, name, source, kind, flags, isDeclaration, descriptorFlags);
    }
}
