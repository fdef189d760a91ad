package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One page of a text: the lines, word-wrapped in the default font, that fit
 * the given width and height from a start index on
 */
public final class Page {

    /**
     * How many characters of the text this page takes, including the spaces
     * at which its lines break.
     */
    public int charCount;

    private final Font font = Font.getDefaultFont();

    private final Vector lines = new Vector();

    public Page(final StringBuffer text, final int start, final int width,
            final int height) {
        final String string = text.toString();
        final int length = string.length();
        final int lineCount = height / font.getHeight();

        int end = start;
        while ((lines.size() < lineCount) && (end < length)) {
            int stop = end;
            int lineWidth = 0;
            int space = -1;
            // Takes characters while they fit, remembering the last space.
            while (stop < length) {
                final char c = string.charAt(stop);
                if (c == ' ') {
                    space = stop;
                }
                lineWidth += font.charWidth(c);
                if (lineWidth > width) {
                    break;
                }
                stop++;
            }
            int next = stop;
            if ((stop < length) && (space >= end)) {
                // breaks at the last space, which no line shows
                stop = space;
                next = space + 1;
            } else if (stop == end) {
                // a character wider than the page still takes a line of its own
                next = ++stop;
            }
            lines.addElement(string.substring(end, stop));
            end = next;
        }
        charCount = end - start;
    }

    public final boolean isEmpty() {
        return charCount == 0;
    }

    /**
     * draws the lines top-down from the top-left corner
     */
    public final void paint(final Graphics graphics) {
        graphics.setFont(font);
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawString((String) lines.elementAt(i), 0,
                    i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
