/*
 * Walks through the dialog library's calls in order, from questions and input to messages, the
 * dispatcher, batch mode and the about box.
 */
package pnm.ui;

/**
 * The short example of the dialogs library: each kind of dialog in turn, then the same messages
 * through a dispatcher and in batch mode, where they go to the log.
 */
public class PnmDialogExample
{
    public static void main(String[] args)
    {
        // A declined confirmation skips every demonstration and goes straight to exit.
        if (PnmDialog.confirm(null, "Show the dialogs?"))
        {
            boolean yes = PnmDialog.showYesNoDialog(null, "Question", "Do you like dialogs?");
            // With an option array the input dialog offers a choice starting at "green"; with null
            // options below, it takes free text starting empty.
            String color = PnmDialog.showInputDialog(null, "Choice", "Pick a color",
                                                     new String[] {"red", "green", "blue"}, "green");
            String name = PnmDialog.showInputDialog(null, "Input", "Your name", null, "");
            PnmDialog.info(null, "Yes/No: " + yes + ", color: " + color + ", name: " + name);
            PnmDialog.warning(null, "This is a warning.");
            PnmDialog.error(null, "This is an error.");
            PnmDialog.setDispatcher(new PnmDialogDispatcher()
            {
                public void dispatchInfo(String message) { System.out.println("info: " + message); }
                public void dispatchWarning(String message) { System.out.println("warning: " + message); }
                public void dispatchError(String message) { System.out.println("error: " + message); }
            });
            PnmDialog.info(null, "Through the dispatcher.");
            // The dispatcher is removed again so later messages use the normal paths.
            PnmDialog.setDispatcher(null);
            PnmDialog.setBatchMode();
            PnmDialog.error(null, "In batch mode: logged, not shown.");
            // Switches back to GUI mode before the about box, so it shows as a window again.
            PnmDialog.setGUIMode();
            PnmDialog.about(null, "Dialogs", "The shared dialogs library.", "Example", "", "logo.png", true);
        }
        // Ends the JVM explicitly, since Swing's event thread can keep it running after the
        // dialogs close.
        System.exit(0);
    }
}
