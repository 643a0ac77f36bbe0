/*
 * Exposes a single integer layout identifier as a compile-time constant.
 */
package resources;

public final class LayoutIds {

    public static final int layoutId = 2131492864;

}
