package kuro.Swings.Notification;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.border.Border;

/**
 * Defaults and static limits for NotificationPanel. Setters return this, so calls can be chained.
 */
public class NotificationSettings {

	/**
	 * Never handed out directly: getDefaultSettings builds a new object on each call. Panel size
	 * and title bounds in that object are the same instances as here, so changing them changes the
	 * default too.
	 */
	private static NotificationSettings defaultSettings;
	/**
	 * The height, in px, added to the notification for each extra line.
	 */
	private static final int increaseLineHeight = 27;
	/**
	 * The minimum space, in px, between the title and the notification.
	 */
	private static final int spaceBetweenTitleAndMessage = 12;
	/**
	 * The opacity of the notification when hovered, if not overridden.
	 */
	private static final int hoverOpacity = 255;
	/**
	 * The opacity of the notification when unhovered, if not overridden.
	 */
	private static final int normalOpacity = 150;
	/**
	 * Simple number for the maximum characters per line allowed.<br>
	 * To remember them, characters include white spaces too.
	 */
	private static final int charPerLine = 40;
	
	
	/**
	 * Get a new notificationSetting based on this default settings.
	 * @return A copy of the default settings, or null if none was set.
	 */
	public static NotificationSettings getDefaultSettings() {
		if(defaultSettings != null) {
			NotificationSettings settings = new NotificationSettings();
			// setNotificationBounds adds spaceBetweenTitleAndMessage to y, so it is taken off
			// first to keep y unchanged: 34 is passed as 22 and stored again as 34. The height
			// resets to 27.
			settings.setNotificationBounds(
				new Point(
					defaultSettings.getNotificationBounds().x,
					defaultSettings.getNotificationBounds().y - spaceBetweenTitleAndMessage
				),
				defaultSettings.getNotificationBounds().width
			);
			settings.setNotificationFont(defaultSettings.getNotificationFont());
			settings.setPanelSize(defaultSettings.getPanelSize());
			settings.setPosition(defaultSettings.getPosition());
			settings.setPrimaryColor(defaultSettings.getPrimaryColor());
			settings.setSecondaryColor(defaultSettings.getSecondaryColor());
			settings.setTitleBounds(defaultSettings.getTitleBounds());
			settings.setTitleFont(defaultSettings.getTitleFont());
			settings.setBorder(defaultSettings.getBorder());
			return settings;
		}else {
			return null;
		}
	}
	/**
	 * Set the default settings. This settings will be used by default at all the
	 * NotificationPanels created.
	 * @param n
	 */
	public static void setDefaultSettings(NotificationSettings n) {
		defaultSettings = n;
	}
	/**
	 * The primary color
	 */
	private Color primaryColor = new Color(235, 168, 52);
	/**
	 * The secondary color
	 */
	private Color secondaryColor = new Color(235, 137, 52);
	private NotificationPosition position = NotificationPosition.Bottom_Right;
	private Border border;
	private Dimension panelSize = new Dimension(300, 75);
	private Rectangle titleBounds = new Rectangle(51, 10, 234, 27);
	/**
	 * y = 10 + 12 + 12 = 34, and the width is the 300 px panel width. This reads titleBounds and
	 * panelSize, so both must be declared above.
	 */
	private Rectangle notificationBounds = new Rectangle(51, titleBounds.y + spaceBetweenTitleAndMessage + 12, panelSize.width, 27);
	private Font	titleFont = new Font("Segoe UI", Font.BOLD, 12), 
					notificationFont = new Font("Segoe UI", Font.BOLD, 12);
	/**
	 * These limits are static, so every instance, copied or not, returns the same values.
	 * Opacities are Color alpha values from 0 to 255.
	 */
	public int getIncreaseLineHeight() {
		return increaseLineHeight;
	}
	public int getHoverOpacity() {
		return hoverOpacity;
	}
	public int getNormalOpacity() {
		return normalOpacity;
	}
	public int getCharPerLine() {
		return charPerLine;
	}
	public Color getPrimaryColor() {
		return primaryColor;
	}
	public NotificationSettings setPrimaryColor(Color color) {
		primaryColor = color;
		return this;
	}
	public Color getSecondaryColor() {
		return secondaryColor;
	}
	public NotificationSettings setSecondaryColor(Color color) {
		this.secondaryColor = color;
		return this;
	}
	public NotificationPosition getPosition() {
		return position;
	}
	public NotificationSettings setPosition(NotificationPosition position) {
		this.position = position;
		return this;
	}
	public Rectangle getNotificationBounds() {
		return notificationBounds;
	}
	/**
	 * @param location
	 * @param width Maximum width of the notification, in pixels.
	 */
	public NotificationSettings setNotificationBounds(Point location, int width) {
		// location must be non-null. y is shifted down by spaceBetweenTitleAndMessage, and the
		// height is always 27.
		this.notificationBounds = new Rectangle(location.x, location.y + spaceBetweenTitleAndMessage, width, 27);
		return this;
	}
	public Font getTitleFont() {
		return titleFont;
	}
	public NotificationSettings setTitleFont(Font titleFont) {
		this.titleFont = titleFont;
		return this;
	}
	public Font getNotificationFont() {
		return notificationFont;
	}
	public NotificationSettings setNotificationFont(Font notificationFont) {
		this.notificationFont = notificationFont;
		return this;
	}
	public Dimension getPanelSize() {
		return panelSize;
	}
	public NotificationSettings setPanelSize(Dimension panelSize) {
		this.panelSize = panelSize;
		return this;
	}
	public Rectangle getTitleBounds() {
		return titleBounds;
	}
	public NotificationSettings setTitleBounds(Rectangle titleBounds) {
		this.titleBounds = titleBounds;
		return this;
	}
	public Border getBorder() {
		return border;
	}
	public NotificationSettings setBorder(Border border) {
		this.border = border;
		return this;
	}
	
}
