package kuro.Swings.Notification;

/**
 * <br>
 * NO_COOLDOWN: The notification doesn't have cooldown, and will
 * stay on the screen until the user click on it.<br>
 * NO_COOLDOWN_FOCUSED: The notification doesn't have cooldown. Unlike the others
 * this one doesn't perform any animation or react to the mouse, and stays
 * on its hover opacity permanently.<br>
 * ONLY_DESTROYED: The notification will stay on the screen until it is clicked
 * or destroyed. The hover and normal opacity will work normally.<br>
 * ONLY_DESTROYED_FOCUSED: The notification will stay on the screen until it
 * is destroyed. Unlike the others notifications, this one doesn't react to the mouse,
 * so the opacity of Hover and normal will not work and the notification
 * will be on its hover opacity permanently.
 */
public enum NotificationCooldown { NO_COOLDOWN, NO_COOLDOWN_FOCUSED, ONLY_DESTROYED, ONLY_DESTROYED_FOCUSED }
