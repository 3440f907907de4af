package swdl.Discriminator;

/**
 * The validation's button and message updates ("buttonDisplayUpdate").
 */
public class DiscrButtonDisplayUpdate extends DiscrFilter
{
    public DiscrButtonDisplayUpdate()
    {
        super("buttonDisplayUpdate");
    }
}
