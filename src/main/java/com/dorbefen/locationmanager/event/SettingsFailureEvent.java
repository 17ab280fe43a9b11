package com.dorbefen.locationmanager.event;

/**
 * Posted on the EventBus when the settings fail their check.
 */
public class SettingsFailureEvent {
    /**
     * Final fields, so every subscriber of the posted event sees the same values.
     */
    public final String title;
    public final String message;

    public SettingsFailureEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
