/*
 * Publishes two fixed integer constants as static fields.
 */
package zendesk.belvedere.resources;

/**
 * Holds resource ids.
 */
public final class ResourceIds {

    public static final int firstResourceId = 2130968797;
    /**
     * Exactly one greater than firstResourceId.
     */
    public static final int secondResourceId = 2130968798;

}
