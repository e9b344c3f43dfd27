package app.protocol;

/**
 * Frame layout of the PMP2 serial link. A frame starts with its type byte: 0xC0 for a single
 * frame, 0xC1 for the first piece of a longer one, 0xF0 for an ack. A command frame follows with
 * 'D', 'Q', 0, the command id and the body length, then the body and a checksum byte; any other
 * frame of type 0xC0/0xC1 carries CAN data. An ack's second byte is the length of the frame it
 * acknowledges, counted without that frame's checksum byte.
 */
public final class PmpFrames {
    private PmpFrames() {
    }

    /**
     * The low byte of the sum of count bytes from offset on, each taken as 0 to 255.
     */
    public static int checksum(byte[] bytes, int offset, int count) {
        int sum = 0;
        for (int i = offset; i < offset + count; i++) {
            sum += bytes[i] & 255;
        }
        return sum & 255;
    }

    /**
     * The full length of the frame an ack acknowledges: its length byte plus the checksum byte.
     */
    public static int ackSize(byte[] frame) {
        return (frame[1] & 255) + 1;
    }

    public static boolean isFrame(byte[] frame) {
        if (frame == null || frame.length < 2) {
            return false;
        }
        int type = frame[0] & 255;
        return type == 192 || type == 193;
    }

    public static boolean isCommand(byte[] frame) {
        return isFrame(frame) && frame[1] == 'D';
    }

    public static boolean isCanData(byte[] frame) {
        return isFrame(frame) && frame[1] != 'D';
    }

    /**
     * Byte 4 of a command frame (after the type byte and 'D', 'Q', 0).
     */
    public static int commandId(byte[] frame) {
        return frame[4] & 255;
    }

    /**
     * The command id of a command frame, -1 for any other frame (the session handler classifies
     * the frames of link 2 by it; 40 carries a record list).
     */
    public static int type(byte[] frame) {
        return isCommand(frame) && frame.length > 4 ? commandId(frame) : -1;
    }
}
