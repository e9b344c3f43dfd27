/*
 * A one-shot context that ProtoEncoder.encodeObject hands to a ValueEncoder. It forwards a single
 * string or boolean to the encoder under the field and skipDefault stored in it. hasValue blocks a
 * second value until encodeObject resets it for the next field.
 */
package app.encoding;

import io.writer.ConfigException;
import io.writer.FieldDescriptor;
import io.writer.ValueEncoderContextApi;

import java.io.IOException;

public final class ValueContext implements ValueEncoderContextApi {

    public final ProtoEncoder encoder;
    public boolean hasValue = false;
    public FieldDescriptor fieldDescriptor;
    public boolean skipDefault = false;

    public ValueContext(ProtoEncoder protoEncoder) {
        this.encoder = protoEncoder;
    }

    @Override
    public final ValueEncoderContextApi add(String value) throws IOException {
        // add and addBoolean share the flag, so any second value in the same call throws
        // ConfigException.
        if (this.hasValue) {
            throw new ConfigException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.hasValue = true;
            this.encoder.encodeObject(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
    }

    @Override
    public final ValueEncoderContextApi addBoolean(boolean value) throws IOException {
        if (this.hasValue) {
            throw new ConfigException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.hasValue = true;
            this.encoder.writeIntField(this.fieldDescriptor, value ? 1 : 0, this.skipDefault);
            return this;
        }
    }
}
