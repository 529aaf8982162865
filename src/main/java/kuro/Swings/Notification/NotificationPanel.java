package kuro.Swings.Notification;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import kuro.CONSTANTS;
import kuro.Swings.Notification.Exceptions.NullArguments;

/**
 * One panel shows one notification at a time. It is placed with absolute bounds inside an area of
 * superDimension, and each create call reuses the same three labels.
 */
@SuppressWarnings("serial")
public class NotificationPanel extends JPanel {
	
	/**
	 * You need to override this method to
	 * perform any operation you want to perform
	 * when a notification is created. Remember that
	 * this method will be invoked in another thread,
	 * not on the EDT.
	 */
	protected void onNotificationCreated(){}
	/**
	 * You need to override this method to
	 * perform any operation you want to perform
	 * when a notification is deleted. Remember that
	 * this method may be invoked in another thread,
	 * not on the EDT.
	 * @param forced True if this notification was deleted forcibly by the user
	 * with a mouse click, false if this notification was just deleted because
	 * its cooldown expired.
	 */
	protected void onNotificationDeleted(boolean forced){}
	
	private JLabel errorTitle;
	private JLabel errorNotification;
	private JLabel errorIcon;
	private final NotificationSettings settings;
	private final Dimension superDimension;
	/**
	 * Serves as a cancellation token. Countdown and fade-out threads keep going only while current
	 * still refers to them, so nulling or replacing it stops them the next time they check,
	 * without an interrupt.
	 */
	private volatile Thread current;
	
	/**
	 * Create a new notification panel
	 * @param settings
	 * @param superDimension
	 * @throws NullArguments
	 */
	public NotificationPanel(NotificationSettings settings, Dimension superDimension) throws NullArguments{
		// A null settings is accepted only when default settings exist.
		if(
			(settings == null && NotificationSettings.getDefaultSettings() == null)
			||
			(superDimension == null)
		) {
			throw new NullArguments("Null arguments are not accepted.");
		}
		this.superDimension = superDimension;
		this.settings = (settings == null) ? NotificationSettings.getDefaultSettings() : settings;
		// The panel stays hidden, at the settings size, until the first notification positions it.
		setVisible(false);
		setBounds(0, 0, this.settings.getPanelSize().width, this.settings.getPanelSize().height);
		// With a null layout, the labels keep the bounds taken from settings.
		setLayout(null);
		createComponents();
	}
	/**
	 * Create a new notification panel using default settings.
	 * @param superDimension
	 * @throws NullArguments
	 */
	public NotificationPanel(Dimension superDimension) throws NullArguments{
		if(superDimension == null) {
			throw new NullArguments("Null arguments are not accepted.");
		}
		if(NotificationSettings.getDefaultSettings() == null) {
			throw new NullArguments("You need to specify a default definition to use this constructor.");
		}
		this.superDimension = superDimension;
		this.settings = NotificationSettings.getDefaultSettings();
		setVisible(false);
		setBounds(0, 0, this.settings.getPanelSize().width, this.settings.getPanelSize().height);
		setLayout(null);
		createComponents();
	}
	private void createComponents() {
		
		errorTitle = new JLabel("");
		errorTitle.setFont(settings.getTitleFont());
		errorTitle.setForeground(Color.WHITE);
		errorTitle.setBounds(settings.getTitleBounds());
		add(errorTitle);
		
		errorNotification = new JLabel("Mensagem");
		errorNotification.setForeground(Color.WHITE);
		errorNotification.setFont(settings.getNotificationFont());
		errorNotification.setBounds(settings.getNotificationBounds());
		add(errorNotification);
		
		errorIcon = new JLabel("");
		errorIcon.setHorizontalAlignment(SwingConstants.CENTER);
		errorIcon.setIcon(new ImageIcon(NotificationPanel.class.getResource(CONSTANTS.IMAGES_PATH + "error_white_36px.png")));
		errorIcon.setBounds(0, 0, 52, 68);
		add(errorIcon);
		
		if(settings.getBorder() != null)
			setBorder(settings.getBorder());
	}
	/**
	 * Create a notification to display in this NotificationPanel.
	 * @param title
	 * @param notification
	 * @param cooldown
	 * @param pos Position in which this notification will appear on the screen.
	 */
	public final void createNotification(String title, String notification, int cooldown, NotificationPosition pos) {
		create(title, notification, cooldown, pos, null);
	}
	/**
	 * Create a notification to display in this NotificationPanel.<br>
	 * This method will use a custom position specified in the settings.
	 * @param title
	 * @param notification
	 * @param cooldown
	 */
	public final void createNotification(String title, String notification, int cooldown) {
		create(title, notification, cooldown, settings.getPosition(), null);
	}
	/**
	 * Create a notification to display in this NotificationPanel.
	 * @param title
	 * @param notification
	 * @param nCooldown
	 * @param pos Position in which the notification will appear on the screen.
	 */
	public final void createNotification(String title, String notification, NotificationCooldown nCooldown, NotificationPosition pos) {
		create(title, notification, 0, pos, nCooldown);
	}
	/**
	 * Create a notification to display in this NotificationPanel.
	 * @param title
	 * @param notification
	 * @param nCooldown
	 */
	public final void createNotification(String title, String notification, NotificationCooldown nCooldown) {
		create(title, notification, 0, settings.getPosition(), nCooldown);
	}
	/**
	 * The work runs on a new thread started from the EDT, not on the EDT itself. A non-null
	 * nCooldown forces cooldown to 0, so no countdown starts. A numeric cooldown is in seconds,
	 * and 0 or less also starts none.
	 */
	private void create(String title, String notification, int cooldown, NotificationPosition pos, NotificationCooldown nCooldown) {
		
		SwingUtilities.invokeLater(()->{
			current = new Thread(()->{
				isHover = false;
				setBackground(settings.getSecondaryColor());
				setLayout(null);
				errorTitle.setText(title);
				
				// Words are split on single spaces, so notification must be non-null. Words of up
				// to charPerLine characters are packed into lines with a trailing space: with 40,
				// "Hello world" becomes the single line "Hello world ".
				String r[] = notification.split(" ");
				List<String> l = new Vector<String>();
				final int total = settings.getCharPerLine();
				for(int i = 0; i < r.length; i++) {
					
					if(r[i].length() > total) {
						
						// A longer word starts a new line of charPerLine - L + 1 characters, where
						// L is the length of the last line, then goes on in 25-character pieces.
						// With L = 10, a 50-character word gives lines of 31 and 19.
						if(l.size() > 0 && l.get(l.size() - 1).length() < total) {
							
							int length = l.get(l.size() - 1).length();
							String str = r[i].substring(0, total - length + 1);
							r[i] = r[i].substring(total-length + 1);
							l.add(str);
							do {
								if(r[i].length() >= 25) {
									l.add(r[i].substring(0, 25));
									r[i] = r[i].substring(25);
								}else {
									l.add(r[i].substring(0, r[i].length()));
									r[i] = "";
								}	
							}while(r[i].length() > 0); 
							
						}else {

							// Here the pieces are 25 characters each, whatever charPerLine is.
							do {
								if(r[i].length() >= Math.max(total, 25)) {
									l.add(r[i].substring(0, 25));
									r[i] = r[i].substring(25);
								}else {
									l.add(r[i].substring(0, r[i].length()));
									r[i] = "";
								}	
							}while(r[i].length() > 0); 

						}
					}else {

						if(l.size() > 0 && l.get(l.size() - 1).length() + r[i].length() <= total) {
							String str = l.get(l.size() - 1) + r[i];
							if(str.length() < total)
								str += " ";
							l.set(l.size() - 1, str);
						}else {
							if((r[i] + " ").length() <= total) {
								if(l.size() > 0) {
									
								}
								l.add(r[i] + " ");
							}else
								l.add(r[i]);
						}
					}
				}
				
				// HTML lets the JLabel break lines at each <br>.
				StringBuilder str = new StringBuilder();
				str.append("<html>");
				for (String s : l) {
					str.append(s).append(" <br>");
				}
				str.append("</html>");
				errorNotification.setText(str.toString());
				//With the text set, we want to update the notification label bounds to correspond the minimum size possible.
				errorNotification.setBounds(settings.getNotificationBounds().x, settings.getNotificationBounds().y, settings.getPanelSize().width, settings.getIncreaseLineHeight() * l.size()); 
				// The icon column takes the full panel height, so the icon stays vertically
				// centred.
				errorIcon.setBounds(0, 0, 52, getPosition(l.size(), pos).height);
				
				// The panel is non-opaque because paintComponent fills the translucent background
				// itself. Alpha starts at 0 for the fade-in.
				setOpaque(false);
				setBackground(new Color(settings.getPrimaryColor().getRed(), settings.getPrimaryColor().getGreen(), settings.getPrimaryColor().getBlue(), 0));
				
				// The listeners of the last notification go. The FOCUSED variants get hover opacity
				// at once, with no fade-in and no mouse listeners.
				for (MouseListener m : getMouseListeners()) {
					removeMouseListener(m);
				}
				if(nCooldown == NotificationCooldown.NO_COOLDOWN_FOCUSED || nCooldown == NotificationCooldown.ONLY_DESTROYED_FOCUSED) {
					setBackground(
						new Color(
							settings.getPrimaryColor().getRed(), 
							settings.getPrimaryColor().getGreen(), 
							settings.getPrimaryColor().getBlue(), 
							settings.getHoverOpacity()
						)
					);
				}else {
					
					// A press removes every mouse listener on the panel, so the notification stops
					// reacting until the next create adds new ones.
					addMouseListener(new MouseAdapter() {

						@Override
						public void mousePressed(MouseEvent e) {
							for (MouseListener m : getMouseListeners()) {
								removeMouseListener(m);
							}
							// Nulling current makes a pending countdown thread skip its hide when
							// it wakes.
							current = null;
							SwingUtilities.invokeLater(new Thread(()->{
								setVisible(false);
							}));
							// Called on the EDT here, unlike the countdown path.
							onNotificationDeleted(true);
						}
					});
					addMouseListener(new MouseAdapter(){
						@Override
						public void mouseEntered(MouseEvent e) {
							SwingUtilities.invokeLater(()->{
								// Hovering stops the fade-in and cancels any countdown.
								breakJoinAnimation();
								current = null;
								isHover = true;
								setBackground(
									new Color(
										settings.getPrimaryColor().getRed(), 
										settings.getPrimaryColor().getGreen(), 
										settings.getPrimaryColor().getBlue(), 
										settings.getHoverOpacity()
									)
								);
							});
						}
						@Override
						public void mouseExited(MouseEvent e) {
							SwingUtilities.invokeLater(()->{
								// An exit after a click has hidden the panel does nothing.
								if(isVisible()) {
									isHover = false;
									setBackground(
											new Color(
													settings.getPrimaryColor().getRed(), 
													settings.getPrimaryColor().getGreen(), 
													settings.getPrimaryColor().getBlue(), 
													settings.getNormalOpacity()
											)
									);
									// Leaving starts a countdown of half the cooldown, by integer
									// division: 5 gives 2 seconds, and 1 gives 0, which fades out
									// at once.
									if(cooldown > 0) {
										initializeLeaveCounterAnimation(cooldown / 2);
									}
								}
							});
						}
						@Override
						public void mousePressed(MouseEvent e) {
							breakLeaveAnimation();
						}
					});
					initializeJoinAnimation();
				}
				
				setBounds(getPosition(l.size(), pos));
				setVisible(true);
				
				// Runs on the worker thread, after the panel is shown.
				onNotificationCreated();
				
				// Only a numeric cooldown with no nCooldown starts the first countdown.
				if(cooldown > 0 && nCooldown == null) {
					initializeLeaveCounterAnimation(cooldown);
				}
			});
			current.start();
		});	
	}
	private volatile boolean isHover = false;
	private volatile Thread joinAnimationThread;
	@Override
	protected void paintComponent(Graphics g) {
		// The panel is non-opaque, so the background and its alpha are painted here, before the
		// children.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
	/**
	 * Get the panel
	 * @return this
	 */
	public JPanel getPanel() {
		return this;
	}
	/**
	 * Make the popup "fade in" to the screen.
	 */
	public void initializeJoinAnimation() {
		SwingUtilities.invokeLater(()->{
			joinAnimationThread = new Thread(()->{
				// Alpha rises by 1 every 10 ms up to normalOpacity, about 1.5 s for 150. It stops
				// once joinAnimationThread no longer refers to this thread.
				int i = 0;
				while(i <= settings.getNormalOpacity()) {

					if(joinAnimationThread != Thread.currentThread()) {
						break;
					}
					
					try {
						setBackground(new Color(settings.getPrimaryColor().getRed(), settings.getPrimaryColor().getGreen(), settings.getPrimaryColor().getBlue(), i));
						Thread.sleep(10);
					} catch (InterruptedException e1) {}
					i++;
				}
			});
			joinAnimationThread.start();
		});
	}
	/**
	 * Stop the joinAnimationThread, if it is active.
	 */
	public void breakJoinAnimation() {
		joinAnimationThread = null;
	}
	/**
	 * i is in seconds. The thread stores itself in current, so a later countdown, hover or click
	 * replaces it and only the latest may hide the panel.
	 */
	private void initializeLeaveCounterAnimation(int i) {
		new Thread(()->{
			current = Thread.currentThread();
			Thread t = current;
			try {
				Thread.sleep(i * 1000);
				if(t == current) {
					initializeLeaveAnimation();
					// A fade-out stopped by a newer notification, a hover or a click hides nothing.
					if(t != current) return;
					setVisible(false);
					repaint();
					onNotificationDeleted(false);
				}
			} catch (InterruptedException e1) { }
		}).start();
	}
	/**
	 * Blocks the caller about 10 ms per step, and stops at once unless called from the thread held
	 * in current. Alpha falls by 1 down to 25: 126 steps from 150, or 231 from 255.
	 */
	public void initializeLeaveAnimation() {
		
		int i;
		
		if(isHover)
			i = settings.getHoverOpacity();
		else
			i = settings.getNormalOpacity();
		
		while(i >= 25) {
			
			if(current != Thread.currentThread())
				break;

			try {
				// If the hover ends mid-fade, alpha drops straight to the normal opacity.
				if(!isHover && i > settings.getNormalOpacity()) {
					i = settings.getNormalOpacity();
				}
				setBackground(new Color(settings.getPrimaryColor().getRed(), settings.getPrimaryColor().getGreen(), settings.getPrimaryColor().getBlue(), i));
				Thread.sleep(10);
			} catch (InterruptedException e1) {}
			i--;
		}
	}
	/**
	 * Stop the leaveAnimation if it is in progress. This will set the object visible to false.
	 */
	public void breakLeaveAnimation() {
		current = null;
		setVisible(false);
	}
	/**
	 * Calculate the correct position. You can get an exactly position through this method.
	 * @return A rectangle containing the values you want.
	 */
	public Rectangle getPosition(int lines, NotificationPosition notificationPosition) {
		// Returns null for a null position. Height is the panel height, plus increaseLineHeight
		// per extra line, minus border: with defaults, 1 line gives 65 and 3 lines give 119. With
		// 1 line, Bottom_Right in an 800×600 area sits at x 500, y 525.
		if(notificationPosition == null)
			return null;
		
		Point position = null;
		Dimension size = null;
		//Padding between this panel and the superDimension
		final int border = 10;
		
		size = new Dimension(settings.getPanelSize().width, settings.getPanelSize().height + settings.getIncreaseLineHeight() * (lines - 1) - border);
		
		
		switch (notificationPosition) {
			case Top_Left:
				position = new Point(0, border);
				break;
			case Top_Center:
				position = new Point(((superDimension.width / 2) - (size.width / 2)), border);
				break;
			case Top_Right:
				position = new Point((superDimension.width - size.width), border);
				break;
			case Center_Left:
				position = new Point(0, ((superDimension.height / 2) - (size.height / 2)));
				break;
			case Center:
				position = new Point(((superDimension.width / 2) - (size.width / 2)), ((superDimension.height / 2) - (size.height / 2)));
				break;
			case Center_Right:
				position = new Point((superDimension.width - size.width), ((superDimension.height / 2) - (size.height / 2)));
				break;
			case Bottom_Left:
				position = new Point(0, ((superDimension.height - border) - size.height));
				break;
			case Bottom_Center:
				position = new Point(((superDimension.width / 2) - (size.width / 2)), (superDimension.height - size.height));
				break;
			case Bottom_Right:
				position = new Point((superDimension.width - size.width), ((superDimension.height - border) - size.height));
				break;
			default:
				break;
		}
		return new Rectangle(position.x, position.y, size.width, size.height);
	}
	/**
	 * Calculate the correct position. You can get an exactly position through this method.
	 * @return A rectangle containing the values you want.
	 */
	public Rectangle getPosition(int lines) {
		// Same as above, but uses the position from settings.
		Point position = null;
		Dimension size = null;
		//Padding between this panel and the superDimension
		final int border = 10;
		
		size = new Dimension(settings.getPanelSize().width, settings.getPanelSize().height + settings.getIncreaseLineHeight() * (lines - 1) - border);
		
		
		switch (settings.getPosition()) {
			case Top_Left:
				position = new Point(0, border);
				break;
			case Top_Center:
				position = new Point(((superDimension.width / 2) - (size.width / 2)), border);
				break;
			case Top_Right:
				position = new Point((superDimension.width - size.width), border);
				break;
			case Center_Left:
				position = new Point(0, ((superDimension.height / 2) - (size.height / 2)));
				break;
			case Center:
				position = new Point(((superDimension.width / 2) - (size.width / 2)), ((superDimension.height / 2) - (size.height / 2)));
				break;
			case Center_Right:
				position = new Point((superDimension.width - size.width), ((superDimension.height / 2) - (size.height / 2)));
				break;
			case Bottom_Left:
				position = new Point(0, ((superDimension.height - border) - size.height));
				break;
			case Bottom_Center:
				position = new Point(((superDimension.width / 2) - (size.width / 2)), (superDimension.height - size.height));
				break;
			case Bottom_Right:
				position = new Point((superDimension.width - size.width), ((superDimension.height - border) - size.height));
				break;
			default:
				break;
		}
		return new Rectangle(position.x, position.y, size.width, size.height);
	}
	/**
	 * Destroy all the animation tasks on this NotificationPanel.
	 */
	public void destroy() {
		// Cancels the fade-in and the countdown and hides the panel.
		breakJoinAnimation();
		breakLeaveAnimation();
	}
}
