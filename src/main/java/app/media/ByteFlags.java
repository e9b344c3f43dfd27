package app.media;

/**
 * Flag bits taken from a reply. TraceEndHandler keeps the low seven bits of a bike command
 * reply's first byte in value, where zero means the command succeeded; kind is the number its
 * creator passes (TraceEndHandler: 2).
 */
public final class ByteFlags {
    public final int kind;
    public int value;

    public ByteFlags(int kind) {
        this.kind = kind;
    }
}
