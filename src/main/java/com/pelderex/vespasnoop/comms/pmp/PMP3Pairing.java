package com.pelderex.vespasnoop.comms.pmp;

/**
 * One phone-to-bike pairing of the PMP3 link, saved as JSON in the "pairings" list: the bike's
 * Bluetooth name and address, the adapter name the phone announced, and the id and key the bike
 * handed out (hex text; empty until paired).
 */
public final class PMP3Pairing {
    public String name;
    public String mac;
    public String adapterName;
    public String pmpId;
    public String pmpRand;

    public PMP3Pairing() {
    }

    public PMP3Pairing(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }
}
