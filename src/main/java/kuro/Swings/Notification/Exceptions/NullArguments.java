package kuro.Swings.Notification.Exceptions;

/**
 * Thrown by NotificationPanel when a required argument is null.
 */
@SuppressWarnings("serial")
public class NullArguments extends Exception {
	public NullArguments(String msg) {
		super(msg);
	}
}
