package css.core.util;

/**
 * The configuration screens' shared constants; the classes that implement it use none by name yet.
 */
public interface CssConstants
{
}
