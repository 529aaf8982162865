/*
 * Drives the kuro Swing helpers in real windows: message boxes, notification panels and the
 * component bounds helper. Dialog tests look a window up by title among Window.getWindows and
 * search its components recursively. Box.Show blocks until its dialog closes, so a helper thread
 * waits for the dialog to appear and then acts on it on the event dispatch thread. Notification
 * tests watch latches and counters that overridden callbacks update, and they poll with a bounded
 * loop.
 */
package kuro.Swings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import kuro.Swings.MessageBox.Box;
import kuro.Swings.MessageBox.MessageBoxButtons;
import kuro.Swings.MessageBox.MessageBoxResult;
import kuro.Swings.Notification.NotificationPanel;
import kuro.Swings.Notification.NotificationPosition;
import kuro.Swings.Notification.NotificationSettings;
import kuro.Swings.Notification.Exceptions.NullArguments;

public class SwingsTest
{
    private static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Polls every 10 ms up to 500 times, about five seconds, then asserts, so a condition that
        // never holds fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    private static <T> List<T> find(Container container, Class<T> type)
    {
        List<T> found = new Vector<>();
        // Depth-first: a match is added before the matches inside it, so the list follows the
        // component tree in order.
        for (java.awt.Component e : container.getComponents())
        {
            if (type.isInstance(e))
                found.add(type.cast(e));
            if (e instanceof Container)
                found.addAll(find((Container) e, type));
        }
        return found;
    }

    private static JDialog dialog(String title, boolean showing)
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && title.equals(((JDialog) w).getTitle()) && (!showing || w.isShowing()))
                return (JDialog) w;
        return null;
    }

    /** Runs the action on the EDT once the dialog titled title shows. */
    private static void whenShown(String title, java.util.function.Consumer<JDialog> action)
    {
        // A separate thread is needed because the test thread next blocks in Show until the dialog
        // closes.
        new Thread(() -> {
            try
            {
                waitFor(() -> dialog(title, true) != null);
                EventQueue.invokeLater(() -> action.accept(dialog(title, true)));
            } catch (Throwable e)
            {
                // Errors are printed rather than rethrown because they happen off the test thread.
                // The test timeout then stops a Show that hangs.
                e.printStackTrace();
            }
        }).start();
    }

    @Test(timeout = 10000)
    public void boxReturnsThePressedButtonOrZeroWhenClosed()
    {
        Box question = new Box("Continue?", "question", MessageBoxButtons.YesNo, null, true, null);
        whenShown("question", d -> {
            for (JButton b : find(d.getContentPane(), JButton.class))
                if (b.getText().equals("Yes"))
                    b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
        assertEquals(MessageBoxResult.YES, question.Show());

        Box info = new Box("Done", "info", MessageBoxButtons.Info, null, true, null);
        // Closing the window instead of pressing a button makes Show return 0.
        whenShown("info", d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, info.Show());
    }

    @Test
    public void boxKeepsItsFormAfterASecondRefresh()
    {
        // The image passed last gives the box its single Background component.
        Box box = new Box("Before", "refreshed", MessageBoxButtons.Info, null, true, new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
        box.setText("Hello");
        box.setBoxButtons(MessageBoxButtons.YesNo);
        // After refreshBox, the checks below require exactly one Background, the new text, and
        // only Yes and No visible.
        box.refreshBox();
        Container content = dialog("refreshed", false).getContentPane();
        assertEquals(1, find(content, Background.class).size());
        assertTrue(find(content, JLabel.class).get(0).getText().contains("Hello"));
        List<String> visible = new Vector<>();
        for (JButton b : find(content, JButton.class))
            if (b.isVisible())
                visible.add(b.getText());
        assertEquals(2, visible.size());
        assertTrue(visible.contains("Yes") && visible.contains("No"));
        // Each visible button must carry exactly one mouse listener from a class nested in Box,
        // and each hidden one none, so rebuilding does not pile up listeners.
        for (JButton b : find(content, JButton.class))
        {
            int fromBox = 0;
            for (MouseListener l : b.getMouseListeners())
                if (l.getClass().getEnclosingClass() == Box.class)
                    fromBox++;
            assertEquals(b.isVisible() ? 1 : 0, fromBox);
        }
    }

    @Test
    public void notificationShowsAtItsPositionAndHidesAfterItsCooldown() throws Exception
    {
        // Resets the shared defaults, which the panel built with only a Dimension uses, so
        // settings changed elsewhere cannot shift the position and timing checked here.
        NotificationSettings.setDefaultSettings(new NotificationSettings());
        CountDownLatch deleted = new CountDownLatch(1);
        AtomicBoolean forced = new AtomicBoolean(true);
        NotificationPanel panel = new NotificationPanel(new Dimension(800, 600))
        {
            @Override
            protected void onNotificationDeleted(boolean byUser)
            {
                // byUser tells whether a user ended the notification; the test expects false,
                // ended by its countdown.
                forced.set(byUser);
                deleted.countDown();
            }
        };
        panel.createNotification("Title", "Hello world", 1, NotificationPosition.Bottom_Right);
        waitFor(panel::isVisible);
        // The shown bounds must match what getPosition computes from the same arguments.
        assertEquals(panel.getPosition(1, NotificationPosition.Bottom_Right), panel.getBounds());
        // Five seconds covers the one-second countdown and the fade-out that follows.
        assertTrue(deleted.await(5, TimeUnit.SECONDS));
        assertFalse(forced.get());
        assertFalse(panel.isVisible());

        try
        {
            // A panel given two nulls must throw NullArguments.
            new NotificationPanel(null, null);
            fail();
        } catch (NullArguments expected)
        {
        }
    }

    @Test
    public void aNewNotificationDuringTheFadeOutStays() throws Exception
    {
        // Ten characters per line makes the 15-letter text of the first notification longer than
        // one line.
        NotificationSettings narrow = new NotificationSettings()
        {
            @Override
            public int getCharPerLine()
            {
                return 10;
            }
        };
        AtomicInteger created = new AtomicInteger();
        AtomicInteger deleted = new AtomicInteger();
        NotificationPanel panel = new NotificationPanel(narrow, new Dimension(800, 600))
        {
            @Override
            protected void onNotificationCreated()
            {
                created.incrementAndGet();
            }

            @Override
            protected void onNotificationDeleted(boolean byUser)
            {
                deleted.incrementAndGet();
            }
        };
        panel.createNotification("First", "abcdefghijklmno", 1, NotificationPosition.Top_Left);
        waitFor(() -> created.get() == 1);
        // Two mouse listeners after the first notification, and still two after the second, so a
        // new notification does not add listeners.
        assertEquals(2, panel.getMouseListeners().length);
        // The countdown of a second is over and the fade-out runs.
        Thread.sleep(1500);
        // This one arrives while the first fades out. 1.5 s later nothing has been deleted and the
        // panel is still visible, so it stays.
        panel.createNotification("Second", "stays", 0, NotificationPosition.Top_Left);
        waitFor(() -> created.get() == 2);
        assertEquals(2, panel.getMouseListeners().length);
        Thread.sleep(1500);
        assertEquals(0, deleted.get());
        assertTrue(panel.isVisible());
    }

    @Test
    public void componentBoundsAreTheLaidOutBoundsInOrder()
    {
        JPanel panel = new JPanel();
        JButton first = new JButton("First");
        JButton second = new JButton("Second");
        panel.add(first);
        panel.add(second);
        // The panel is laid out at 300 by 100, and each child's bounds come back in the order they
        // were added. The x check follows from the default FlowLayout gap of 5 pixels.
        Rectangle[] bounds = Component.getComponentBounds(panel, new Dimension(300, 100));
        assertEquals(2, bounds.length);
        assertTrue(bounds[0].width > 0 && bounds[0].height > 0);
        // Equal to the button's own bounds, so the layout is applied to the real components and
        // not to copies.
        assertEquals(first.getBounds(), bounds[0]);
        assertEquals(bounds[0].x + bounds[0].width + 5, bounds[1].x);
    }
}
