/*
 * Notification categories, each holding the lowercase word used in push payloads; toString gives
 * that word, and fromString maps a word back while ignoring case.
 */
package idn.dewa.wlb2c.klubslot.enumCol;

public enum NotificationType {
    EMPTY(""),
    INFO("info"),
    PROMOTION("promotion"),
    BONUS("bonus");

    private final String text;

    NotificationType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * "" resolves to EMPTY, while unknown text or null throws IllegalArgumentException.
     */
    public static NotificationType fromString(String text) {
        for (NotificationType b : NotificationType.values()) {
            if (b.text.equalsIgnoreCase(text)) {
                return b;
            }
        }
        throw new IllegalArgumentException("There is no value in Enum");
    }
}
