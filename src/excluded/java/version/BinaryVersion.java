/*
 * Holds a version as an int array and derives major, minor and patch from its first three slots,
 * using -1 wherever the lookup returns null, and keeps anything after the third slot as extra
 * components. Comparison, equality and hashing work on these derived fields, while toString reads
 * the raw array.
 */
package version;

import g6.i;
import g6.j_2;
import g6.k_2;
import g6.s_2;

import java.util.ArrayList;
import java.util.List;

import s6.w_2;

public abstract class BinaryVersion  {
    public final int[] components;
    public final int major;
    public final List extraComponents;
    public final int minor;
    public final int patch;
    public BinaryVersion(int... versionArray) {
        this.components = versionArray;

        Integer majorValue = i.R(versionArray, 0);
        this.major = majorValue != null ? majorValue.intValue() : -1;

        Integer minorValue = i.R(versionArray, 1);
        this.minor = minorValue != null ? minorValue.intValue() : -1;

        Integer patchValue = i.R(versionArray, 2);
        this.patch = patchValue != null ? patchValue.intValue() : -1;

        List extra = versionArray.length > 3 ? k_2.D0(new j_2(versionArray).subList(3, versionArray.length)) : s_2.H;
        // Arrays longer than 1024 entries are rejected with IllegalArgumentException.
        if (versionArray.length > 1024) {
            throw new IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length " + versionArray.length + ".");
        }
        this.extraComponents = extra;
    }
    /**
     * Compares in order: major decides unless the two are equal, then minor, then patch; extra
     * components play no part. For 1.4.2, isAtLeast(1, 4, 0) is true and isAtLeast(1, 5, 0) is
     * false.
     */
    public final boolean isAtLeast(int majorVersion, int minorVersion, int patchVersion) {
        int major = this.major;
        if (major > majorVersion) {
            return true;
        }
        if (major < majorVersion) {
            return false;
        }

        int minor = this.minor;
        if (minor > minorVersion) {
            return true;
        }
        if (minor < minorVersion) {
            return false;
        }

        return this.patch >= patchVersion;
    }

    @Override
    public final boolean equals(Object o) {
        boolean z;

        // The exact runtime class must match, so two different subclasses holding equal numbers
        // are never equal.
        if (o == null || !getClass().equals(o.getClass())) {
            return false;
        }

        BinaryVersion binaryVersion = (BinaryVersion) o;

        if (this.major == binaryVersion.major && this.minor == binaryVersion.minor && this.patch == binaryVersion.patch && w_2.a(this.extraComponents, binaryVersion.extraComponents)) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    @Override
    public final int hashCode() {
        int major = this.major;
        // Each step amounts to multiplying by 32. For 1.4.2, withMinor = 1 * 32 + 4 = 36 and
        // withPatch = 36 * 32 + 2 = 1154, and the result adds 1154 * 32 = 36928 to the extra
        // list's hash.
        int withMinor = major * 31 + this.minor + major;
        int withPatch = withMinor * 31 + this.patch + withMinor;

        return this.extraComponents.hashCode() + withPatch * 31 + withPatch;
    }

    @Override
    public final String toString() {
        ArrayList arrayList = new ArrayList();

        for (int component : this.components) {
            // Output stops at the first -1, so [1, 4, -1, 7] prints only 1 and 4. An empty array,
            // or one starting with -1, yields "unknown".
            if (component == -1) {
                break;
            }

            arrayList.add(Integer.valueOf(component));
        }

        return arrayList.isEmpty() ? "unknown" : k_2.l0(arrayList, ".", null, null, null, 62);
    }
}
