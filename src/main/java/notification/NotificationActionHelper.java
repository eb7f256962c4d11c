package notification;

public final class NotificationActionHelper {
    /**
     * Guards the action extras packed into notifications built below API 20.
     */
    public static final Object lock = new Object();
}
