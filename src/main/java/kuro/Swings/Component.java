/*
 * Measures where a panel's layout places its children at a given frame size. It puts the panel in
 * a temporary, undecorated, fully transparent utility frame and shows it so the layout runs. It
 * then reads the bounds and disposes the frame. One method returns the bounds of every child in
 * component order. The other returns the bounds of the first child that Serializable.isEquals
 * matches to the given component.
 */
package kuro.Swings;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import kuro.Files.Serializable;

public class Component
{
    public static Rectangle[] getComponentBounds(JPanel guideContainer, Dimension frameSize)
    {
        JFrame guide = new JFrame();
        guide.setContentPane(guideContainer);
        guide.setUndecorated(true);
        // Opacity below 1 is only allowed on an undecorated frame, so setUndecorated has to come
        // first.
        guide.setOpacity(0);
        guide.setType(Window.Type.UTILITY);
        guide.setSize(frameSize.width, frameSize.height);
        guide.setVisible(true);
        // The index follows getComponents order, so rectangles[k] is the k-th child's bounds; an
        // empty panel gives an empty array.
        Rectangle[] rectangles = new Rectangle[guideContainer.getComponents().length];
        int i = -1;
        for (java.awt.Component e : guideContainer.getComponents())
        {
            i++;
            rectangles[i] = e.getBounds();
        }
        guide.dispose();
        return rectangles;
    }

    public static Rectangle getComponentBounds(JComponent component, JPanel guideContainer, Dimension frameSize)
    {
        JFrame guide = new JFrame();
        guide.setContentPane(guideContainer);
        guide.setUndecorated(true);
        guide.setOpacity(0);
        guide.setType(Window.Type.UTILITY);
        guide.setSize(frameSize.width, frameSize.height);
        guide.setVisible(true);

        try
        {
            for (java.awt.Component e : guideContainer.getComponents())
            {
                if (Serializable.isEquals(e, component))
                {
                    System.out.println("QUÊ");
                    Rectangle bounds = e.getBounds();
                    guide.dispose();
                    return bounds;
                }
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        guide.dispose();
        // A zero-size rectangle at 0,0 is returned when no child matches or the comparison throws.
        return new Rectangle(0, 0, 0, 0);
    }
}
