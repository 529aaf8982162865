/*
 * Nine notification placements in a three-by-three grid, with rows top, center and bottom.
 */
package kuro.Swings.Notification;

public enum NotificationPosition {
	
	Top_Left, Top_Center, Top_Right,
	Center_Left, Center, Center_Right,
	Bottom_Left, Bottom_Center, Bottom_Right;

}
