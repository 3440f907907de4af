package css.core.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds components to a container laid out by a GridBagLayout.
 */
public class GridBagAdder
{
    /**
     * Adds the component at the grid cell with the given weights, size in cells, anchor, fill,
     * insets and internal padding (both ways).
     */
    public static void add(Container container, Component component, int gridx, int gridy,
        double weightx, double weighty, int gridwidth, int gridheight, int anchor, int fill,
        int top, int left, int bottom, int right, int ipad)
    {
        container.add(component, new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
            weightx, weighty, anchor, fill, new Insets(top, left, bottom, right), ipad, ipad));
    }
}
