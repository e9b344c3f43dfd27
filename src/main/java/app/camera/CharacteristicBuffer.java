/*
 * Collects one characteristic response: its operation stage, the id byte it expects, the gathered
 * data and the expected length.
 */
package app.camera;

public final class CharacteristicBuffer {

    public byte[] data;

    public final int checksum;

    public int operation;

    public int length;

    public CharacteristicBuffer(int operation, int checksum) {
        this.operation = operation;
        this.checksum = checksum;
    }
}
