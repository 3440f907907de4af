package swdl.TreeTableGUI;

import javax.swing.SwingUtilities;

import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscrValidate;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Util.SwdlLogger;

/**
 * Builds the validation tree table of one connection from the discriminator's "ValidateEvent"s:
 * each carries an ObjectNode (a lan, a device, and last the site with the message "Site Node
 * Complete"). When the site is complete it posts a "buttonDisplayUpdate" without a state, which
 * tells the site window that the table is ready to show. A window creates a controller per
 * connection and deregisters it when the connection is reset.
 */
public class ValidateDataController implements DiscrStatusCbIF
{
    private static final String FILE = "ValidateDataController.java";

    /** The table of the latest controller, the one the site window shows. */
    private static JTreeTable c_treeTable = null;

    private final ValidationModel m_model = new ValidationModel();

    public ValidateDataController()
    {
        c_treeTable = new JTreeTable(m_model);
        DiscriminatorCtrl.instance().registerStatusCb(new DiscrValidate(), this, null);
    }

    /**
     * Stops the updates of this controller's table.
     */
    public void deregister()
    {
        DiscriminatorCtrl.instance().deregisterStatusCb(this);
    }

    /**
     * @return the table of the latest controller, null before the first connection
     */
    public static JTreeTable getTreeTable()
    {
        return c_treeTable;
    }

    public ValidationModel getModel()
    {
        return m_model;
    }

    @Override
    public void statusCb(SWDLEvent event, Object cbHandle)
    {
        if ("ValidateEvent".equals(event.getId()) && (event.getStatus() instanceof ObjectNode))
        {
            final ObjectNode node = (ObjectNode) event.getStatus();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_model.addNode(node);
                }
            });
            if ("Site Node Complete".equals(event.getAdditionalMsg()))
            {
                SwdlLogger.warn(FILE, "statusCb(): site " + node.getName() + " complete, the tree table is ready");
                DiscriminatorCtrl.instance().addEvent(new SWDLEvent("buttonDisplayUpdate", null, ""));
            }
        }
    }

    @Override
    public String name()
    {
        return FILE;
    }
}
