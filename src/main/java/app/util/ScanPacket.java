/*
 * Plain holder of an address, a header string and a payload byte array.
 */
package app.util;

public final class ScanPacket {
    public String address;
    public String header;
    public byte[] payload;
}
