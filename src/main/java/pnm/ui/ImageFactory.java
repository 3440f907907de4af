package pnm.ui;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

/**
 * Loads the images of the windows by file name from the images folder.
 */
public class ImageFactory
{
    /**
     * Returns the named image of the images folder; an image that is not there is a blank one.
     */
    public static ImageIcon getImage(String name)
    {
        File file = new File(UIConstants.IMAGES_DIR + name);
        if (name != null && file.isFile())
        {
            return new ImageIcon(file.getPath());
        }
        return new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
    }
}
