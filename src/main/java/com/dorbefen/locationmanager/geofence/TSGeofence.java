/*
 * Describes a circular geofence as immutable values filled in by a fluent Builder, whose build
 * checks the required fields before copying them across. Callers chain the setters in any order
 * and call build last. A missing identifier, a missing position or a radius that isn't positive
 * makes build throw the nested checked Exception instead of returning. The optional flags, the
 * loitering delay and the extras default to false, 0 and null.
 */
package com.dorbefen.locationmanager.geofence;

import org.json.JSONObject;

/**
 * A circular region to monitor, made with its Builder.
 */
public class TSGeofence {
    private final String identifier;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final boolean notifyOnEntry;
    private final boolean notifyOnExit;
    private final boolean notifyOnDwell;
    private final int loiteringDelay;
    private final JSONObject extras;

    private TSGeofence(Builder builder) {
        identifier = builder.identifier;
        // Unboxes here; build has already rejected null coordinates, so this can't throw when
        // reached through build.
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        notifyOnEntry = builder.notifyOnEntry;
        notifyOnExit = builder.notifyOnExit;
        notifyOnDwell = builder.notifyOnDwell;
        loiteringDelay = builder.loiteringDelay;
        extras = builder.extras;
    }

    public String getIdentifier() {
        return identifier;
    }

    public static class Builder {
        private String identifier;
        /**
         * Boxed so that an unset coordinate stays null and build can tell it apart from 0.0, which
         * is a valid value.
         */
        private Double latitude;
        private Double longitude;
        private float radius;
        private boolean notifyOnEntry;
        private boolean notifyOnExit;
        private boolean notifyOnDwell;
        private int loiteringDelay;
        private JSONObject extras;

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setNotifyOnEntry(boolean notifyOnEntry) {
            this.notifyOnEntry = notifyOnEntry;
            return this;
        }

        public Builder setNotifyOnExit(boolean notifyOnExit) {
            this.notifyOnExit = notifyOnExit;
            return this;
        }

        public Builder setNotifyOnDwell(boolean notifyOnDwell) {
            this.notifyOnDwell = notifyOnDwell;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelay) {
            this.loiteringDelay = loiteringDelay;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * The checks run in order, so the first missing field decides the message; the identifier
         * is checked first because the later messages include it.
         */
        public TSGeofence build() throws Exception {
            if (identifier == null || identifier.isEmpty()) {
                throw new Exception("A geofence needs an identifier");
            }
            if (latitude == null || longitude == null) {
                throw new Exception("Geofence " + identifier + " needs a latitude and a longitude");
            }
            // Written as a negated comparison so that NaN fails along with 0 and negative radii.
            if (!(radius > 0)) {
                throw new Exception("Geofence " + identifier + " needs a radius above 0");
            }
            return new TSGeofence(this);
        }
    }

    /**
     * A nested checked exception, so callers of build must catch or declare TSGeofence.Exception;
     * inside this class the name shadows java.lang.Exception.
     */
    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }
    }
}
