package pnm.config.misc;

/**
 * The configuration's shared constants; the classes that implement it use none by name yet.
 */
public interface Constants
{
}
