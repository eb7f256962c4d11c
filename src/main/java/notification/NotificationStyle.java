package notification;

/**
 * A style the service sets on a {@link NotificationBuilder}.
 */
public abstract class NotificationStyle {
}
