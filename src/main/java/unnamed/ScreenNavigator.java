package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * a basic screen navigation mechanism built on top of {@link Display}
 */
public final class ScreenNavigator {

    public Display display;

    /**
     * Holds the last screen given to showScreen. refresh shows this one, which can differ from
     * currentScreen, since that asks the Display.
     */
    private Displayable screen;

    private Stack history;

    public ScreenNavigator(final MIDlet midlet) {
        display = Display.getDisplay(midlet);
    }

    public final void refresh() {
        display.setCurrent(this.screen);
    }
    
    public final Displayable currentScreen() {
    	return display.getCurrent();
    }
    
    /**
     * sets (and shows) the specified displayable as the top-level screen
     * 
     * @param screen the <code>displayable</code> to be shown
     */
    public final void showScreen(final Displayable screen) {
        this.screen = screen;
        refresh();
    }

    /**
     * pushes the specified <code>displayable</code> to be shown and adds the
     * previously shown screen to history (which may be popped through
     * {@link #popScreen()})
     * 
     * @param screen the <code>displayable</code> to be shown
     */
    public final void pushScreen(final Displayable screen) {
        if (history == null) {
            history = new Stack();
        }
        // A first push with no prior showScreen stores null, which a later pop then shows.
        history.push(this.screen);
        showScreen(screen);
    }

    /**
     * pops and shows the last shown screen (which may be pushed through
     * {@link #pushScreen(Displayable)})
     * 
     * @return the previous <code>displayable</code>
     */
    public final Displayable popScreen() {
        // Throws NullPointerException before any push, and EmptyStackException once history is
        // empty.
        final Displayable previous = (Displayable) history.pop();
        showScreen(previous);
        return previous;
    }
}
