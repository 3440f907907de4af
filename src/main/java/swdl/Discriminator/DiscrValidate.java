package swdl.Discriminator;

/**
 * The validation's results ("ValidateEvent").
 */
public class DiscrValidate extends DiscrFilter
{
    public DiscrValidate()
    {
        super("ValidateEvent");
    }
}
