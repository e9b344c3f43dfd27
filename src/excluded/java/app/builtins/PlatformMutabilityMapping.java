/*
 * Immutable value that ties one Java class reference to a read-only and a mutable counterpart, all
 * e7.b_2. Equality and hashing cover all three fields, so two mappings match only when every field
 * matches.
 */
package app.builtins;

import s6.w_2;

public final class PlatformMutabilityMapping {
    public final e7.b_2 javaClass;
    public final e7.b_2 kotlinMutable;
    public final e7.b_2 kotlinReadOnly;

    /**
     * The arguments come in the order Java, read-only, mutable, which differs from the order the
     * fields are declared in. Swapping the last two gives a mapping that compares unequal.
     */
    public PlatformMutabilityMapping(e7.b_2 javaClass, e7.b_2 kotlinReadOnly, e7.b_2 kotlinMutable) {
        this.javaClass = javaClass;
        this.kotlinReadOnly = kotlinReadOnly;
        this.kotlinMutable = kotlinMutable;
    }

    @Override
    public final String toString() {
        return "PlatformMutabilityMapping(javaClass=" + this.javaClass + ", kotlinReadOnly=" + this.kotlinReadOnly + ", kotlinMutable=" + this.kotlinMutable + ")";
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes as (javaClass * 31 + kotlinReadOnly) * 31 + kotlinMutable, in
        // the same order that equals checks them.
        int result = this.javaClass.hashCode() * 31;
        int result2 = (this.kotlinReadOnly.hashCode() + result) * 31;
        return this.kotlinMutable.hashCode() + result2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PlatformMutabilityMapping) {
                PlatformMutabilityMapping platformMutabilityMapping = (PlatformMutabilityMapping) obj;
                // Each pair of fields is compared with w_2.a. Any mismatch returns false, while
                // the same reference or a full match falls through to true.
                if (!w_2.a(this.javaClass, platformMutabilityMapping.javaClass) || !w_2.a(this.kotlinReadOnly, platformMutabilityMapping.kotlinReadOnly) || !w_2.a(this.kotlinMutable, platformMutabilityMapping.kotlinMutable)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
