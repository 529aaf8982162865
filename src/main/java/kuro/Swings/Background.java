package kuro.Swings;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A component that paints one image at its top left corner.
 */
public class Background extends JComponent
{
    private final BufferedImage image;

    public Background(BufferedImage image)
    {
        this.image = image;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }
}
