/*
 * Holds a member's owner, name, parameter text and return type as final fields, and precomputes a
 * descriptor string joining them; equality and hashing use the four parts.
 */
package app.signature;

import hashing.HashUtils;

import common.Objects2;

import naming.MemberName;

public final class NameAndSignature {
    public final String owner;
    public final MemberName name;
    public final String parameters;
    public final String returnType;
    public final String descriptor;

    public NameAndSignature(String owner, MemberName name, String parameters, String returnType) {
        this.owner = owner;
        this.name = name;
        this.parameters = parameters;
        this.returnType = returnType;
        String signature = name + "(" + parameters + ")" + returnType;
        this.descriptor = owner + "." + signature;
    }

    @Override
    public boolean equals(Object obj) {
        // The descriptor is left out of the comparison because it is derived entirely from the
        // four fields that are compared.
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj instanceof NameAndSignature && Objects2.areEqual(this.owner, ((NameAndSignature) obj).owner) &&
                Objects2.areEqual(this.name, ((NameAndSignature) obj).name) &&
                Objects2.areEqual(this.parameters, ((NameAndSignature) obj).parameters) &&
                Objects2.areEqual(this.returnType, ((NameAndSignature) obj).returnType)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Owner and name are mixed with the multiplier 31, then that partial value and parameters
        // go through HashUtils.combine, and returnType's hash is added last.
        return returnType.hashCode() + HashUtils.combine(((owner.hashCode() * 31) + name.hashCode()) * 31, 31, parameters);
    }

    @Override
    public String toString() {
        return "NameAndSignature(classInternalName=" + owner + ", name=" + name + ", parameters=" + parameters + ", returnType=" + returnType + ")";
    }
}
