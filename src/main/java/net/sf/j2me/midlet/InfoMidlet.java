package net.sf.j2me.midlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.AboutScreen;
import unnamed.BlankCanvas;
import unnamed.PagedTextScreen;
import unnamed.TextFragment;

/**
 * a MIDlet that starts on a blank screen and offers its About text
 */
public abstract class InfoMidlet extends AbstractMidlet implements
        CommandListener {

    /**
     * Pushes the About text; a subclass adds it to its screens.
     */
    public final Command aboutCommand = new Command("About", Command.HELP, 9);

    private final String about;

    /**
     * @param about the text of the About screen
     */
    protected InfoMidlet(final String about) {
        this.about = about;
    }

    /**
     * shows a blank screen while the subclass builds its own
     */
    protected void startApp() {
        showScreen(new BlankCanvas(this));
    }

    public void commandAction(final Command command,
            final Displayable displayable) {
        if (command == aboutCommand) {
            pushScreen(new PagedTextScreen(this, new AboutScreen(
                    new TextFragment(about))));
        }
    }
}
