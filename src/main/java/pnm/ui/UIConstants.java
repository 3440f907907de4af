package pnm.ui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import javax.swing.Icon;

/**
 * The windows' shared constants: the screen size, the images folder and the vendor logo.
 */
public class UIConstants
{
    /** The folder of the image files, ending with a separator: the "images" folder on the class path. */
    public static final String IMAGES_DIR = imagesDir();

    /** The screen's size, for placing windows. */
    private static final Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();

    /** The screen's width in pixels. */
    public static final int SCREEN_WIDTH = SCREEN.width;

    /** The screen's height in pixels. */
    public static final int SCREEN_HEIGHT = SCREEN.height;

    /** The vendor logo at the foot of the about box. */
    public static final Icon MOTOROLA_LOGO = ImageFactory.getImage("logo.png");

    private static String imagesDir()
    {
        URL url = UIConstants.class.getResource("/images/");
        if (url != null && "file".equals(url.getProtocol()))
        {
            return new File(url.getPath()).getPath() + File.separator;
        }
        return "images" + File.separator;
    }
}
