/*
 * Immutable triple that ties a type, which is null for a star projection in the argument-pairing
 * code, to its mapping and to the type parameter it fills.
 */
package app.reflect;

import types.descriptors.TypeParameter;

import app.signature.TypeMapping;

import types.model.TypeContext;

public final class TypeEntry {

    public final TypeContext typeContext;
    public final TypeMapping typeMapping;
    public final TypeParameter typeParameter;

    public TypeEntry(TypeContext typeContext, TypeMapping typeMapping, TypeParameter typeParameter) {
        this.typeContext = typeContext;
        this.typeMapping = typeMapping;
        this.typeParameter = typeParameter;
    }
}
