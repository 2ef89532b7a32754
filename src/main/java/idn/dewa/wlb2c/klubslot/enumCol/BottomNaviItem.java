/*
 * Names the bottom-navigation destinations, each paired with a lowercase label that toString
 * returns and that fromString matches case-insensitively; EMPTY carries the empty label.
 */
package idn.dewa.wlb2c.klubslot.enumCol;

public enum BottomNaviItem {
        HOME("home"),
        WITHDRAW("withdraw"),
        DEPOSIT("deposit"),
        PROMO("promotion"),
        HISTORY("history"),
        REFERRAL("referral"),
        TRANSACTION("transaksi"),
        INVOICE("invoice"),
        MEMO("memo"),
        PRIZE("hadiah"),
        TUTORIAL("tutorial"),
        VIP("vip"),
        NEWS("berita"),
        SUPPORT("support"),
        CHANGE_PASS("password"),
        EMPTY("");

        private final String text;

        BottomNaviItem(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

    /**
     * Linear search over values(): "Hadiah" returns PRIZE, while text with no matching label, or
     * null (equalsIgnoreCase is false for null), throws IllegalArgumentException.
     */
    public static BottomNaviItem fromString(String text) {
        for (BottomNaviItem b : BottomNaviItem.values()) {
            if (b.text.equalsIgnoreCase(text)) {
                return b;
            }
        }
        throw new IllegalArgumentException("There is no value in Enum");
    }
}
