package com.dorbefen.tslocationmanager;

/**
 * The hook for the library's hidden strings. The strings stay hidden: there is no decoder here,
 * so each call returns what it is given, and every hidden string is the empty string at run time.
 */
public class Application {

    /**
     * Null in gives null out; nothing is checked or changed.
     */
    public static String orFFs(String value) {
        return value;
    }

    public static String decode(String value) {
        return orFFs(value);
    }
}
