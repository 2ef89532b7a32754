/*
 * Four ordered keys for bottom-navigation slots, carrying no data.
 */
package idn.dewa.wlb2c.klubslot.enumCol;

public enum BottomNaviKey {
    BOTTOM_ONE,
    BOTTOM_TWO,
    BOTTOM_THREE,
    BOTTOM_FOUR
}
