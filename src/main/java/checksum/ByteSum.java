package checksum;

/**
 * Frame checksums: the sum of the unsigned byte values in a range.
 */
public final class ByteSum {
    private ByteSum() {
    }

    /**
     * Adds bytes[offset] to bytes[offset + length - 1], each taken as 0 to 255.
     */
    public static int sum(byte[] bytes, int offset, int length) {
        int total = 0;
        for (int i = offset; i < offset + length; i++) {
            total += bytes[i] & 255;
        }
        return total;
    }
}
