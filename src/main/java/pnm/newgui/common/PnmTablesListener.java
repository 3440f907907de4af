package pnm.newgui.common;

/**
 * Hears of the tables that a window's screen holds. The 3600's screens hold no tables, so nothing
 * is ever told to it.
 */
public interface PnmTablesListener
{
}
