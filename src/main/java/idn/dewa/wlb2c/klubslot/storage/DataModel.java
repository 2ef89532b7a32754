package idn.dewa.wlb2c.klubslot.storage;

/**
 * One row of KLBSDB's notification table, as the message box shows it.
 */
public class DataModel {
    private final long notifId;
    private final String notifTitle;
    private final String notifMessage;
    private final String isRead;
    private final String notifDate;
    private final String type;

    public DataModel(long notifId, String notifTitle, String notifMessage, String isRead, String notifDate, String type) {
        this.notifId = notifId;
        this.notifTitle = notifTitle;
        this.notifMessage = notifMessage;
        this.isRead = isRead;
        this.notifDate = notifDate;
        this.type = type;
    }

    public long getNotifId() {
        return notifId;
    }

    public String getNotifTitle() {
        return notifTitle;
    }

    public String getNotifMessage() {
        return notifMessage;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getNotifDate() {
        return notifDate;
    }

    public String getType() {
        return type;
    }
}
