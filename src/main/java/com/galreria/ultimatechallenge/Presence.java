/*
 * Holds a connection flag and last-online time, starting disconnected with lastOnline -1.
 */
package com.galreria.ultimatechallenge;

public class Presence {

    public boolean connected;
    public long lastOnline;

    @SuppressWarnings("unused")
    public Presence() {
        this.connected = false;
        this.lastOnline = -1L;
    }
}
