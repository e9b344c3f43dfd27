/*
 * Interface for writing boolean, int, long or object values keyed by a FieldDescriptor; each
 * method returns a FieldWriter for chaining and may throw IOException.
 */
package io.writer;

import java.io.IOException;

public interface FieldWriter {
    FieldWriter writeBoolean(FieldDescriptor field, boolean value) throws IOException;

    FieldWriter writeInt(FieldDescriptor field, int value) throws IOException;

    FieldWriter writeLong(FieldDescriptor field, long value) throws IOException;

    FieldWriter writeValue(FieldDescriptor field, Object value) throws IOException;
}
