package swdl.Discriminator;

/**
 * The user's selection updates ("SelectionUpdate").
 */
public class DiscrSendSelectionUpdate extends DiscrFilter
{
    public DiscrSendSelectionUpdate()
    {
        super("SelectionUpdate");
    }
}
