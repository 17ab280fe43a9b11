/*
 * Two named int constants, inlined into callers at compile time.
 */
package app.resources.ids;

public final class LayoutIds {
	public static final int layoutMain = 2131427330;
	public static final int layoutDetail = 2131427356;
}
