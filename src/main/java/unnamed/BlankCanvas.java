/*
 * Provides a canvas whose paint method draws nothing and whose constructor stores nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.sf.j2me.midlet.InfoMidlet;

/**
 * a canvas that paints nothing
 */
public final class BlankCanvas extends Canvas {

    public BlankCanvas(final InfoMidlet midlet) {
    }

    public final void paint(final Graphics graphics) {
    }
}
