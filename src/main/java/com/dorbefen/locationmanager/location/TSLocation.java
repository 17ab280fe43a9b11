package com.dorbefen.locationmanager.location;

import android.location.Location;

/**
 * A location fix delivered to the library's callbacks.
 */
public class TSLocation {
    private final Location location;

    public TSLocation(Location location) {
        // Holds the given Location itself, so later changes to it show through.
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
