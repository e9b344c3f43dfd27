/*
 * Serializes objects to protocol buffer wire format on output, taking each field's number from the
 * Protobuf annotation on its FieldDescriptor. encodeObject dispatches on the value's runtime type
 * and calls the varint and fixed-width writers. Anything it cannot write directly goes to a
 * registered ObjectEncoder or ValueEncoder, to enum handling, or to the fallback encoder. Nested
 * messages pass through encodeNested, which points output at a ByteCounter for a sizing pass and
 * then back again. Because output is instance state that gets swapped, calls on one instance must
 * not overlap.
 */
package app.encoding;

import io.writer.ConfigException;
import io.writer.Encoder;
import io.writer.FieldDescriptor;
import io.writer.FieldWriter;
import io.writer.ObjectEncoder;
import io.writer.ValueEncoder;
import defaults.DefaultEncoder;
import messages.MessageKind;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ProtoEncoder implements FieldWriter {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Map entries are encoded as nested messages whose key uses field 1 and whose value uses field
     * 2, matching the wire layout of protobuf map fields.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final DefaultEncoder DEFAULT_CONTEXT;

    static {
        ProtobufTag protobuf = new ProtobufTag(1);
        HashMap map = new HashMap();
        map.put(Protobuf.class, protobuf);
        Map unmodifiableMap = Collections.unmodifiableMap(new HashMap(map));
        KEY_DESCRIPTOR = new FieldDescriptor("key", unmodifiableMap);
        ProtobufTag protobuf2 = new ProtobufTag(2);
        HashMap map2 = new HashMap();
        map2.put(Protobuf.class, protobuf2);
        Map unmodifiableMap2 = Collections.unmodifiableMap(new HashMap(map2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", unmodifiableMap2);
        // Encoder passed to encodeNested for every Map entry in encodeObject.
        DEFAULT_CONTEXT = new DefaultEncoder(1);
    }

    /**
     * Both encoder maps are looked up by the value's exact class, so a registration for a
     * supertype does not match a subclass.
     */
    public final HashMap objectEncoders;
    public OutputStream output;
    public final HashMap valueEncoders;
    public final DefaultEncoder fallbackEncoder;
    /**
     * One context is reused for every field; encodeObject resets its fields before each
     * ValueEncoder call.
     */
    public final ValueContext valueContext = new ValueContext(this);

    public ProtoEncoder(ByteArrayOutputStream byteArrayOutputStream, HashMap objectEncoders, HashMap valueEncoders, DefaultEncoder fallbackEncoder) {
        this.output = byteArrayOutputStream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * A missing annotation throws ConfigException, and any annotation other than ProtobufTag fails
     * the cast with ClassCastException.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new ConfigException("Field has no @Protobuf config");
        }
        return ((ProtobufTag) protobuf).tag;
    }

    @Override
    public final FieldWriter writeValue(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encodeObject(fieldDescriptor, obj, true);
        return this;
    }

    @Override
    public final FieldWriter writeBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        writeIntField(fieldDescriptor, value ? 1 : 0, true);
        return this;
    }

    /**
     * Writes a wire-type-0 field: the key is tag << 3 with the low bits zero, then the value as a
     * varint. For tag 1 and value 1 the bytes are 0x08 0x01. With skipDefault true a zero writes
     * nothing. A negative int takes five bytes, because writeVarint32 shifts without sign
     * extension.
     */
    public final void writeIntField(FieldDescriptor fieldDescriptor, int value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
            if (protobuf == null) {
                throw new ConfigException("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufTag) protobuf).tag << 3);
            writeVarint32(value);
        }
    }

    public final void encodeObject(FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault) throws IOException {
        // A null value writes nothing, whatever skipDefault says.
        if (obj != null) {
            if (obj instanceof CharSequence) {
                CharSequence charSequence = (CharSequence) obj;
                if (!skipDefault || charSequence.length() != 0) {
                    int fieldNumber = getFieldNumber(fieldDescriptor);
                    // Wire type 2 writes the key, then the UTF-8 byte length, then the bytes. For
                    // field 2 and "hi" the output is 0x12 0x02 followed by the two characters.
                    writeVarint32(fieldNumber << 3 | 2);
                    byte[] bytes = charSequence.toString().getBytes(UTF_8);
                    writeVarint32(bytes.length);
                    output.write(bytes);
                }
            } else if (obj instanceof Collection) {
                // Each element becomes its own occurrence of the same field with skipDefault
                // false, so zero or empty elements are still written.
                Iterator it = ((Collection) obj).iterator();
                while (it.hasNext()) {
                    encodeObject(fieldDescriptor, it.next(), false);
                }
            } else if (obj instanceof Map) {
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    // Each entry is a nested message built by DEFAULT_CONTEXT under this field's
                    // number, and empty entries are kept.
                    encodeNested(DEFAULT_CONTEXT, fieldDescriptor, entry, false);
                }
            } else if (obj instanceof Double) {
                double doubleValue = (Double) obj;
                // Wire type 1 is followed by eight little-endian bytes. Since -0.0 == 0.0,
                // negative zero is also skipped when skipDefault is set.
                if (!(skipDefault && doubleValue == 0.0d)) {
                    int fieldNumber = getFieldNumber(fieldDescriptor);
                    writeVarint32((fieldNumber << 3) | 1);
                    byte[] array = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array();
                    output.write(array);
                }
            } else if (obj instanceof Float) {
                float floatValue = (Float) obj;
                if (!(skipDefault && floatValue == 0.0f)) {
                    int fieldNumber = getFieldNumber(fieldDescriptor);
                    // Wire type 5 is followed by four little-endian bytes.
                    writeVarint32((fieldNumber << 3) | 5);
                    byte[] array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array();
                    output.write(array);
                }
            } else if (obj instanceof Number) {
                // Every remaining Number, such as Integer, Long or Short, is widened to long and
                // written as a 64-bit varint, so a negative value takes ten bytes.
                long longValue = ((Number) obj).longValue();
                if (!(skipDefault && longValue == 0)) {
                    Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
                    if (protobuf == null) {
                        throw new ConfigException("Field has no @Protobuf config");
                    }
                    writeVarint32(((ProtobufTag) protobuf).tag << 3);
                    writeVarint64(longValue);
                }
            } else if (obj instanceof Boolean) {
                // Unlike writeBoolean, this path honours the caller's skipDefault.
                writeIntField(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
            } else if (obj instanceof byte[]) {
                byte[] byteArray = (byte[]) obj;
                if (!skipDefault || byteArray.length != 0) {
                    int fieldNumber = getFieldNumber(fieldDescriptor);
                    writeVarint32(fieldNumber << 3 | 2);
                    writeVarint32(byteArray.length);
                    output.write(byteArray);
                }
            } else {
                // Lookup order is ObjectEncoder, then ValueEncoder, then MessageKind value, then
                // Enum ordinal, then fallbackEncoder as a nested message.
                ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
                if (objectEncoder != null) {
                    encodeNested(objectEncoder, fieldDescriptor, obj, skipDefault);
                } else {
                    Encoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
                    if (valueEncoder != null) {
                        ValueContext context = valueContext;
                        // Clearing hasValue lets the ValueEncoder add exactly one value for this
                        // field; a second add throws.
                        context.hasValue = false;
                        context.fieldDescriptor = fieldDescriptor;
                        context.skipDefault = skipDefault;
                        valueEncoder.encode(obj, context);
                    } else if (obj instanceof MessageKind) {
                        // MessageKind and enum values always drop zero, ignoring skipDefault.
                        writeIntField(fieldDescriptor, ((MessageKind) obj).value, true);
                    } else if (obj instanceof Enum) {
                        writeIntField(fieldDescriptor, ((Enum) obj).ordinal(), true);
                    } else {
                        encodeNested(fallbackEncoder, fieldDescriptor, obj, skipDefault);
                    }
                }
            }
        }
    }

    @Override
    public final FieldWriter writeLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // Zero is always skipped here. Nonzero values go out as a wire-type-0 key followed by a
        // 64-bit varint.
        if (value != 0) {
            Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
            if (protobuf == null) {
                throw new ConfigException("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufTag) protobuf).tag << 3);
            writeVarint64(value);
        }
        return this;
    }

    @Override
    public final FieldWriter writeInt(FieldDescriptor fieldDescriptor, int value) throws IOException {
        writeIntField(fieldDescriptor, value, true);
        return this;
    }

    // Encodes once into a byte counter to learn the length, then writes the length prefix and encodes again.
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault) throws IOException {
        ByteCounter byteCounter = new ByteCounter();
        try {
            byteCounter.count = 0;
            OutputStream outputStream = output;
            output = byteCounter;
            try {
                // The first pass writes into the counter, including any deeper nested fields,
                // because every writer goes through output.
                objectEncoder.encode(obj, this);
                output = outputStream;
                long length = byteCounter.count;
                byteCounter.close();
                // The objectEncoder must produce the same bytes on both passes, or the length
                // prefix will not match the payload. A zero length with skipDefault set writes no
                // field at all.
                if (!skipDefault || length != 0) {
                    int fieldNumber = getFieldNumber(fieldDescriptor);
                    writeVarint32(fieldNumber << 3 | 2);
                    writeVarint64(length);
                    objectEncoder.encode(obj, this);
                }
            } catch (Throwable e) {
                // Restores output before rethrowing, so a failed pass leaves the encoder writing
                // to the real stream.
                output = outputStream;
                throw e;
            }
        } catch (Throwable outer) {
            try {
                byteCounter.close();
            } catch (Throwable suppressed) {
                outer.addSuppressed(suppressed);
            }
            throw outer;
        }
    }

    public final void writeVarint32(int value) throws IOException {
        // The -128 mask covers every bit above the low seven, and each loop emits seven bits with
        // the 0x80 continuation bit set. For 300 the bytes are 0xAC 0x02. The unsigned shift makes
        // negative input end after five bytes.
        while ((value & -128) != 0) {
            output.write((value & 127) | 128);
            value >>>= 7;
        }
        output.write(value & 127);
    }

    /**
     * Uses the same scheme over 64 bits; a negative long ends after ten bytes.
     */
    public final void writeVarint64(long value) throws IOException {
        while ((-128 & value) != 0) {
            output.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        output.write(((int) value) & 127);
    }
}
