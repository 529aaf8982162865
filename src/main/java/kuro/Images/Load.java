package kuro.Images;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * A simple generic image loader, with static methods only.<br>
 * <p>
 * The only purpose of this class is have one funciton for loading images
 * <br>either from a {@code Path} or from a {@code String} directly.
 * </p>
 */
public class Load {
    /**
     * Gets a buffered image from a specified {@code String} path, containing the images path
     * @param path the images path
     * @return ${@link java.awt.image.BufferedImage} from a {@code String} path.
     */
    public static BufferedImage getBufferedImage(String path) {
        // ImageIO.read returns null when no installed reader recognises the file, so callers get
        // null both for that case and for a read failure.
        try {
            return ImageIO.read(new File(path));
        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable file ends here: the trace is printed and null is returned
            // instead of the exception.
            return null;
        }

    }

    /**
     * Gets a buffered image from a specified {@code Path} path, containing the images path
     * @param path the images path
     * @return ${@link java.awt.image.BufferedImage} from a {@code Path} path.
     */
    public static BufferedImage getBufferedImage(Path path) {
        try {
            return ImageIO.read(new File(path.toString()));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Gets an image from a specified {@code String} path, containing the images path
     * @param path the images path
     * @return ${@link java.awt.Image} from a {@code String} path.
     */
    public static Image getImage(String path) {
        // The Toolkit loads lazily, so a missing file does not fail here; it only shows once the
        // image is drawn or observed.
        return Toolkit.getDefaultToolkit().getImage(path);
    }

    /**
     * Gets an image from a specified {@code Path} path, containing the images path
     * @param path the images path
     * @return ${@link java.awt.Image} from a {@code Path} path.
     */
    public static Image getImage(Path path) {
        return Toolkit.getDefaultToolkit().getImage(path.toString());
    }
}
