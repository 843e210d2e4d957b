package com.galreria.ultimatechallenge;

import java.io.Serializable;

/**
 * The field types depend on the mode. Mode 0 takes a RespectListener, a String and a Respect. Any
 * other mode takes an ImportExportDatabaseFragment, an ExerciseHandler and a StringBuilder.
 */
public final class ExportRunnable implements Runnable {
    public final Object owner;
    public final Object argument;
    public final Serializable data;
    public final int mode;

    public ExportRunnable(Object owner, Object argument, Serializable data, int mode) {
        this.owner = owner;
        this.argument = argument;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((RespectFragment.RespectListener) owner).storeRespect((String) argument, (Respect) data);
                break;
            default:
                ((ImportExportDatabaseFragment) owner).finishImport((ExerciseHandler) argument, (StringBuilder) data);
                break;
        }
    }
}
