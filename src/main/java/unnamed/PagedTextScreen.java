package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import net.sf.j2me.midlet.AbstractMidlet;

/**
 * splits the content of a TitledScreen into pages and shows them one at a time
 */
public final class PagedTextScreen extends BufferedCanvas implements
        CommandListener {

    /**
     * Used to pop this screen when paging runs off either end.
     */
    private AbstractMidlet midlet;

    private TitledScreen content;

    private final Command backCommand = new Command("Back", Command.BACK, 0);

    private final Command nextCommand = new Command("Next", Command.OK, 1);

    private Vector pages;

    private StringBuffer text;

    private int pageIndex = 0;

    /**
     * content must not be null, since only midlet is checked and layout reads content.content.
     * Pages take the canvas size at construction.
     */
    public PagedTextScreen(final AbstractMidlet midlet,
            final TitledScreen content) {
        if (midlet == null) {
            throw new IllegalArgumentException("display manager required");
        }

        this.midlet = midlet;

        // adds back and next commands
        addCommand(backCommand);
        addCommand(nextCommand);
        setCommandListener(this);

        this.content = content;
        setTitle(content.title);
        layoutPages();
    }
    
    /**
     * run commands on next or back buttons; pop screen if on either end
     * 
     * @param command the command trigger
     * 
     */
    public final void commandAction(final Command command,
            final Displayable displayable) {
        if (command == backCommand) {
            final int pageNumber = pageIndex - 1;
            // Back on the first page leaves the screen.
            if (pageNumber < 0) {
                midlet.popScreen();
            } else {
                showPage(pageNumber);
            }
        } else if (command == nextCommand) {
            final int pageNumber = pageIndex + 1;
            // Next on the last page leaves the screen.
            if ((pageNumber < 0) || (pageNumber >= getPageCount())) {
                midlet.popScreen();
            } else {
                showPage(pageNumber);
            }
        }
    }

    public final void keyReleased(final int key) {

        if (!isShown()) {
            return;
        }

        super.keyReleased(key);

        // UP and DOWN jump to the first and last page. LEFT and RIGHT act as Back and Next, so
        // they can also leave the screen.
        switch (getGameAction(key)) {
            case UP:
            	showPage(0);
                break;
            case LEFT:
                commandAction(backCommand, this);
                break;
            case RIGHT:
                commandAction(nextCommand, this);
                break;
            case DOWN:
            	showPage(getPageCount() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * makes the given page the current one and renders it; ignores page
     * numbers out of range
     * 
     * @param pageNumber page number
     */
    private void showPage(final int pageNumber) {
        // Keeps DOWN harmless when there are no pages, where the last index is -1.
        if((pageNumber < 0) || (pageNumber >= getPageCount())) { 
            return;
        }
        pageIndex = pageNumber;
        renderFrame();
    }

    private Vector getPages() {
        if (pages == null) {
            pages = new Vector();
        }

        return pages;
    }

    private void addPage(final Page page) {
        getPages().addElement(page);
        // Only the cached text is dropped; layoutPages keeps its own reference, so the loop is
        // unaffected.
        invalidateText();
    }

    /**
     * Empties the page list and drops the cached text, so the next getText rebuilds it from
     * content.
     */
    private void clearPages() {
        if (pages != null) {
            getPages().removeAllElements();
        }
        invalidateText();
    }

    private int getPageCount() {
        return getPages().size();
    }

    private Page getPage(final int pageNumber) {
        return (Page) getPages().elementAt(pageNumber);
    }

    private void invalidateText() {
        text = null;
    }

    private StringBuffer getText() {
        if (text == null) {
            text = buildText(content.content);
        }
        return text;
    }

    /**
     * A null DisplayHolder yields null text, which leaves no pages.
     */
    private static StringBuffer buildText(final DisplayHolder display) {
        StringBuffer text = null;
        if (display != null) {
            text = display.toBuffer();
            DisplayHolder.compact(text);
        }
        return text;
    }

    /**
     * renders the content for the current page
     * 
     * @param graphics associated graphics context onto which the content should
     *        be drawn
     */
    public final void paintContent(final Graphics graphics) {
        // With no pages, nothing is drawn over the cleared frame.
        if (((pageIndex < 0) || (getPageCount() == 0))) {
            return;
        }

        graphics.setClip(0, 0, getWidth(), getHeight());

        final Page page = getPage(pageIndex);

        page.paint(graphics);
    }

    /**
     * recalculates pagination and resizes the offscreen image based on changed
     * screen size
     * 
     * @param width the current width of the screen
     * @param height the current height of the screen
     */
    public final void sizeChanged(final int width, final int height) {
        invalidateBuffer();
        layoutPages();
    }

    /**
     * sizes pages based on the canvas's current width and height
     */
    private void layoutPages() {

        // conceptually, renders the text page by page
        final StringBuffer content = getText();

        // start represents the index of the buffer which begins the page
        int start = 0;
        final int pageWidth = getWidth();
        final int pageHeight = getHeight();

        clearPages();

        if ((content == null) || (content.length() == 0)) {
            return;
        }

        // Each page starts where the last one ended, e.g. 250 characters split 120 + 130 end with
        // start at 250. The loop stops on an empty page or when the text runs out.
        Page page = new Page(content, start, pageWidth, pageHeight);

        while (!page.isEmpty()) {
            addPage(page);

            start += page.charCount;
            if (start >= content.length()) {
                break;
            }

            page = new Page(content, start, pageWidth, pageHeight);
        }
        // Any relayout, including a size change, returns to the first page.
        showPage(0);
    }

}
