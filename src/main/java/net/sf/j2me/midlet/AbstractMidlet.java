/*
 * Gives every screen change of a MIDlet to one ScreenNavigator created with it, so show, push and
 * pop share one screen stack and one Display.
 */
package net.sf.j2me.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.ScreenNavigator;

/**
 * a MIDlet that shows its screens through a {@link ScreenNavigator}
 */
public abstract class AbstractMidlet extends MIDlet {

    /**
     * Built with the MIDlet itself, during construction.
     */
    private final ScreenNavigator navigator = new ScreenNavigator(this);

    public final Display display() {
        return navigator.display;
    }

    public final void showScreen(final Displayable screen) {
        navigator.showScreen(screen);
    }

    public final void pushScreen(final Displayable screen) {
        navigator.pushScreen(screen);
    }

    public final Displayable popScreen() {
        return navigator.popScreen();
    }

    /**
     * Both lifecycle methods do nothing here; a subclass overrides them if it needs to.
     */
    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }
}
