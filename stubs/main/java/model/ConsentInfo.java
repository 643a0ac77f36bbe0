// Stand-in for UMP's internal consent info model (the missing model.ConsentInfo); only its nested Details type is named.
package model;

public final class ConsentInfo {

    public static final class Details {
    }
}
