/*
 * Consumes String keyed pairs for WorldMapFragment, adding either a Post to its list or a country
 * count item.
 */
package com.galreria.ultimatechallenge;

import java.util.function.BiConsumer;

public final class WorldMapBiConsumer implements BiConsumer {
    public final WorldMapFragment fragment;
    public final int mode;

    public WorldMapBiConsumer(WorldMapFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void accept(Object o, Object o2) {
        // Cast before the switch, so both modes need a String key and fail the same way otherwise.
        String key = (String) o;
        // Mode 0 expects a Post value and any other mode an Integer; a null value passes the cast
        // and reaches the handler.
        switch (mode) {
            case 0:
                WorldMapFragment.addPostToList(fragment, key, (Post) o2);
                break;
            default:
                WorldMapFragment.addCountryItem(fragment, key, (Integer) o2);
                break;
        }
    }
}
