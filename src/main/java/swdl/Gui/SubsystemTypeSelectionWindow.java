package swdl.Gui;

/**
 * The subsystem type selection window of earlier versions; the bridge keeps a table of them by
 * operation id, but nothing opens one any more (the site window chooses the site type itself).
 */
public class SubsystemTypeSelectionWindow
{
}
