/*
 * Runs the SuDoku MIDlet once in headless MicroEmulator and drives the single canvas through its
 * commands and key handlers. Each test first returns to the canvas, since earlier tests can leave
 * a form or alert on top. awaitScreen waits until the display has handled the queued screen
 * changes, then asserts the current screen's type. Helpers copy and count boards, type digits
 * through the letter keys and read a cell's pixels from an offscreen paint. State is shared, so
 * tests that change it (the level, the board) either reset it or start from Custom.
 */
package net.sf.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.DisplayHolder;
import unnamed.InfoForm;
import unnamed.ItemForm;
import unnamed.Page;
import unnamed.PagedTextScreen;
import unnamed.SudokuCanvas;
import unnamed.SudokuSolver;
import unnamed.TitledScreen;

/**
 * Drives the game as MicroEmulator runs it headless: the MIDlet's commands and the canvas's keys.
 */
public class SuDokuTest {

    // Key codes of MicroEmulator's default phone
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, BACKSPACE = -8;

    /**
     * Index digit - 1 gives that digit's key, as the About text maps it; for example 'E' enters 3.
     */
    private static final String LETTERS = "QWEASDZXC";

    // A puzzle solved by propagation alone, a row a string, '.' for blank
    private static final String[] PUZZLE = {
        "53..7....", "6..195...", ".98....6.", "8...6...3", "4..8.3..1",
        "7...2...6", ".6....28.", "...419..5", "....8..79" };

    /**
     * Static, because one MIDlet instance serves every test in the class.
     */
    private static SuDoku midlet;
    private static SudokuCanvas canvas;
    /**
     * Captured at startup, before any test changes the board, so the first test can check the
     * first puzzle.
     */
    private static short[][] startBoard;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The system class loader loads the MIDlet, the same loader as this test, so the cast to
        // SuDoku on the next line refers to the same class.
        Headless.main(new String[] { "--appclassloader", "system", SuDoku.class.getName() });
        midlet = (SuDoku) MIDletBridge.getCurrentMIDlet();
        // startApp shows a blank screen before the canvas; waiting here confirms the canvas is the
        // one that remains.
        canvas = (SudokuCanvas) awaitScreen(SudokuCanvas.class);
        startBoard = copy(canvas.board);
    }

    @Before
    public void showGame() throws Exception {
        // A test may end with a form, alert or About screen pushed, so each one starts back on the
        // canvas.
        midlet.showScreen(canvas);
        awaitScreen(SudokuCanvas.class);
    }

    /**
     * Waits until the display has handled what was asked of it, then checks what it shows.
     */
    private static Displayable awaitScreen(final Class type) throws InterruptedException {
        final boolean[] ran = new boolean[1];
        // The lock is held while queueing, so run() cannot set the flag and notify until wait
        // releases the lock, and no notification is lost.
        synchronized (ran) {
            midlet.display().callSerially(new Runnable() {
                public void run() {
                    synchronized (ran) {
                        ran[0] = true;
                        ran.notify();
                    }
                }
            });
            // Skips the wait if the callback has already set the flag.
            if (!ran[0]) {
                // The wait is bounded at five seconds; if it times out, the type assertion below
                // reports what is showing.
                ran.wait(5000);
            }
        }
        final Displayable current = midlet.display().getCurrent();
        assertTrue("showing " + current + ", not a " + type.getName(), type.isInstance(current));
        return current;
    }

    private static short[][] copy(final short[][] grid) {
        final short[][] copy = new short[grid.length][];
        for (int i = 0; i < grid.length; i++) {
            // Each row is cloned, so later changes to the board leave the copy unchanged.
            copy[i] = (short[]) grid[i].clone();
        }
        return copy;
    }

    private static int count(final short[][] grid, final int sign) {
        int count = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                // The sign sorts cells: -1 for givens, 0 for blanks and 1 for the player's
                // entries.
                if (Integer.signum(grid[i][j]) == sign) {
                    count++;
                }
            }
        }
        return count;
    }

    private static void type(final int row, final int col, final int digit) {
        // The cursor is set directly, so no arrow keys and no repaints are needed to reach the
        // cell.
        canvas.cursorRow = row;
        canvas.cursorCol = col;
        canvas.keyReleased(LETTERS.charAt(digit - 1));
    }

    private static void custom() {
        midlet.commandAction(midlet.customCommand, canvas);
        // Resets the cursor, so tests that press keys without type() act on cell (0, 0).
        canvas.cursorRow = 0;
        canvas.cursorCol = 0;
    }

    private static int[] pixels(final int row, final int col) {
        final Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paintContent(image.getGraphics());
        final int[] rgb = new int[canvas.cellWidth * canvas.cellHeight];
        // Uses the same layout as paintBoard: with gap 1 and a cell width of 20, column 2 starts
        // at originX + 1 + 2 * 21, and only the cell's inside is read, not its lines.
        image.getRGB(rgb, 0, canvas.cellWidth,
                canvas.originX + canvas.gap + col * (canvas.cellWidth + canvas.gap),
                canvas.originY + canvas.gap + row * (canvas.cellHeight + canvas.gap),
                canvas.cellWidth, canvas.cellHeight);
        return rgb;
    }

    private static boolean hasColor(final int[] pixels, final int color) {
        for (int i = 0; i < pixels.length; i++) {
            // getRGB returns ARGB, so the alpha byte is masked off before comparing.
            if ((pixels[i] & 0xffffff) == color) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsAnEasyPuzzleOfAValidSolution() {
        assertEquals(0, midlet.difficulty);
        // An easy puzzle has 36 givens and 45 blanks, 81 cells in all.
        assertEquals(36, count(startBoard, -1));
        assertEquals(45, count(startBoard, 0));
        // puzzle is copied so that the solver cannot change the canvas's array.
        final SudokuSolver solution = new SudokuSolver(copy(canvas.puzzle));
        solution.verifyAll();
        assertTrue(solution.isFull() && solution.allVerified());
        assertTrue("cursor marked", hasColor(pixels(canvas.cursorRow, canvas.cursorCol), 0x00ffff));
    }

    @Test
    public void arrowsMoveTheCursorAndWrap() {
        // From (0, 0), RIGHT and DOWN reach (1, 1); two UPs go from row 1 to 0 and then wrap to 8,
        // and two LEFTs do the same for the column.
        canvas.cursorRow = 0;
        canvas.cursorCol = 0;
        canvas.keyReleased(RIGHT);
        canvas.keyReleased(DOWN);
        assertEquals(1, canvas.cursorRow);
        assertEquals(1, canvas.cursorCol);
        canvas.keyReleased(UP);
        canvas.keyReleased(UP);
        canvas.keyReleased(LEFT);
        canvas.keyReleased(LEFT);
        assertEquals(8, canvas.cursorRow);
        assertEquals(8, canvas.cursorCol);
    }

    @Test
    public void digitKeysSetAndClearTheCursorCellButNotAGiven() {
        custom();
        // Each pair is a key and the value of cell (0, 0) after it; 'q' and 'C' show that both
        // letter cases work.
        final int[][] keys = {
            { 'q', 1 }, { 'C', 9 }, { Canvas.KEY_NUM2, 2 }, { ' ', 0 }, { Canvas.KEY_NUM6, 6 },
            { BACKSPACE, 0 }, { 's', 5 }, { Canvas.KEY_NUM0, 0 } };
        for (int i = 0; i < keys.length; i++) {
            canvas.keyReleased(keys[i][0]);
            assertEquals("key " + keys[i][0], keys[i][1], canvas.getCell(0, 0));
        }
        // 9 is the game key D: alone it sets nothing, after # it is the digit.
        canvas.keyReleased(Canvas.KEY_NUM9);
        assertEquals(0, canvas.getCell(0, 0));
        canvas.keyReleased(Canvas.KEY_POUND);
        canvas.keyReleased(Canvas.KEY_NUM9);
        assertEquals(9, canvas.getCell(0, 0));
        canvas.keyReleased(Canvas.KEY_NUM9);
        // After one digit the # no longer applies, so the second 9 acts as a game key and leaves
        // the 9 in place.
        assertEquals("# holds for one key only", 9, canvas.getCell(0, 0));

        // A negative value marks a given.
        canvas.setCell(0, 0, (short) -4);
        canvas.keyReleased('q');
        canvas.keyReleased(' ');
        // Neither entering a digit nor clearing changes a given.
        assertEquals("a given cell keeps its digit", -4, canvas.getCell(0, 0));
    }

    @Test
    public void cellsArePaintedGivenGreenEntryBlueRepeatRed() {
        custom();
        // A given 3 in the centre, which is not in a row, column or box with any of the entries
        // below.
        canvas.setCell(4, 4, (short) -3);
        type(0, 0, 5);
        // (0, 0) and (0, 8) share row 0 and both hold 5, so both must be red.
        type(0, 8, 5);
        // (2, 2) shares a box with (0, 0) but holds a different digit, so it stays blue.
        type(2, 2, 7);
        // Moves the cyan cursor off the cells checked below.
        canvas.cursorRow = 8;
        assertTrue(hasColor(pixels(4, 4), 0x008000));
        assertTrue(hasColor(pixels(2, 2), 0x0000ff));
        assertFalse(hasColor(pixels(2, 2), 0xff0000));
        assertTrue(hasColor(pixels(0, 0), 0xff0000));
        assertTrue(hasColor(pixels(0, 8), 0xff0000));
    }

    @Test
    public void newAtHardBlanks54AndCancelKeepsTheBoard() throws Exception {
        // Cancel must leave this board exactly as it was.
        final short[][] before = copy(canvas.board);
        midlet.commandAction(midlet.newCommand, canvas);
        ItemForm form = (ItemForm) awaitScreen(ItemForm.class);
        form.commandAction(form.cancelCommand, form);
        awaitScreen(SudokuCanvas.class);
        assertArrayEquals(before, canvas.board);

        midlet.commandAction(midlet.newCommand, canvas);
        form = (ItemForm) awaitScreen(ItemForm.class);
        final ChoiceGroup levels = (ChoiceGroup) form.get(0);
        // The form opens on the current level.
        assertEquals(midlet.difficulty, levels.getSelectedIndex());
        levels.setSelectedIndex(2, true);
        form.commandAction(form.okCommand, form);
        awaitScreen(SudokuCanvas.class);
        assertEquals(2, midlet.difficulty);
        // Hard leaves 27 givens and 54 blanks.
        assertEquals(54, count(canvas.board, 0));
        assertEquals(27, count(canvas.board, -1));
        // Restores the level shared with later tests, which generate puzzles at the startup level.
        midlet.difficulty = 0;
    }

    @Test
    public void solveWithARepeatedDigitShowsNoSolution() throws Exception {
        custom();
        // Two 6s in row 3, which no solution can hold.
        type(3, 1, 6);
        type(3, 7, 6);
        midlet.commandAction(midlet.solveCommand, canvas);
        assertEquals("No solution!", ((Alert) awaitScreen(Alert.class)).getString());
    }

    @Test
    public void solveCompletesACustomPuzzleKeepingTheTypedDigits() throws Exception {
        custom();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (PUZZLE[i].charAt(j) != '.') {
                    // The digits go in as the player's entries, not as givens.
                    type(i, j, PUZZLE[i].charAt(j) - '0');
                }
            }
        }
        midlet.commandAction(midlet.solveCommand, canvas);
        assertEquals(1, canvas.getResult());
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (PUZZLE[i].charAt(j) != '.') {
                    assertEquals(PUZZLE[i].charAt(j) - '0', canvas.getCell(i, j));
                }
            }
        }
        // Setting result before applySolution means no Solved form is pushed, so the canvas is
        // still showing.
        assertSame(canvas, awaitScreen(SudokuCanvas.class));
    }

    @Test
    public void completingTheBoardShowsTheSolvedMessageOnce() throws Exception {
        canvas.generatePuzzle(false);
        canvas.repaintBoard();
        // The values are used through Math.abs, since givens in this array are negative.
        final short[][] solution = canvas.puzzle;
        int last = -1;
        for (int i = 0; i < 81; i++) {
            if (canvas.getCell(i / 9, i % 9) == 0) {
                // setCell does not repaint, so checkResult does not run while the board fills.
                canvas.setCell(i / 9, i % 9, solution[i / 9][i % 9]);
                last = i;
            }
        }
        // Clears the last blank again, so the next typed digit is what completes the board; index
        // 80 would be cell (8, 8).
        canvas.setCell(last / 9, last % 9, (short) 0);
        // The key press repaints, checkResult sees the change to solved, and the Solved form is
        // pushed.
        type(last / 9, last % 9, Math.abs(solution[last / 9][last % 9]));
        final InfoForm form = (InfoForm) awaitScreen(InfoForm.class);

        form.commandAction(form.backCommand, form);
        awaitScreen(SudokuCanvas.class);
        // Repaints a board that is still solved, so no second form must appear.
        canvas.keyReleased(RIGHT);
        // Solve on a board that is already solved must also push nothing.
        midlet.commandAction(midlet.solveCommand, canvas);
        assertSame(canvas, awaitScreen(SudokuCanvas.class));
    }

    private static Object field(final Object object, final String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, which is enough for these
        // private fields.
        final Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void aboutPagesHoldTheWholeTextAndPageBothWays() throws Exception {
        midlet.commandAction(midlet.aboutCommand, canvas);
        final PagedTextScreen about = (PagedTextScreen) awaitScreen(PagedTextScreen.class);
        assertEquals("About", about.getTitle());

        final StringBuffer text = ((TitledScreen) field(about, "content")).content.toBuffer();
        // Compacted here as well, so that the text's characters match what the pages' character
        // counts measure.
        DisplayHolder.compact(text);
        final Vector pages = (Vector) field(about, "pages");
        assertTrue(pages.size() > 1);
        int start = 0;
        for (int i = 0; i < pages.size(); i++) {
            final Page page = (Page) pages.elementAt(i);
            final Vector lines = (Vector) field(page, "lines");
            final StringBuffer joined = new StringBuffer();
            for (int j = 0; j < lines.size(); j++) {
                // Lines are joined with single spaces, because Page drops the space at each line
                // break.
                joined.append(j == 0 ? "" : " ").append(lines.elementAt(j));
            }
            // trim removes the break space at the end of a page's slice, which no line shows.
            assertEquals(text.toString().substring(start, start + page.charCount).trim(), joined.toString());
            start += page.charCount;
        }
        // The pages together must take every character, with none lost or repeated.
        assertEquals(text.length(), start);

        // RIGHT to the last page, LEFT back to the first, then past either end to the game
        for (int i = 1; i < pages.size(); i++) {
            about.keyReleased(RIGHT);
        }
        for (int i = 1; i < pages.size(); i++) {
            about.keyReleased(LEFT);
        }
        // After pages - 1 RIGHTs and as many LEFTs the first page is showing again, not the game.
        assertSame(about, awaitScreen(PagedTextScreen.class));
        // LEFT on the first page leaves the About screen.
        about.keyReleased(LEFT);
        awaitScreen(SudokuCanvas.class);

        midlet.commandAction(midlet.aboutCommand, canvas);
        final PagedTextScreen again = (PagedTextScreen) awaitScreen(PagedTextScreen.class);
        // One RIGHT more than there are page turns goes past the last page and back to the game.
        for (int i = 0; i < pages.size(); i++) {
            again.keyReleased(RIGHT);
        }
        awaitScreen(SudokuCanvas.class);
    }

    @Test
    public void aboutFillsTheScreenAfterASizeChange() throws Exception {
        midlet.commandAction(midlet.aboutCommand, canvas);
        final PagedTextScreen about = (PagedTextScreen) awaitScreen(PagedTextScreen.class);
        final int height = about.getHeight();
        // Full screen mode gives the canvas more height, so the pages must be laid out again for
        // the new size.
        about.setFullScreenMode(true);
        assertTrue(about.getHeight() > height);

        final Image image = Image.createImage(about.getWidth(), about.getHeight());
        final Graphics g = image.getGraphics();
        // Red everywhere first, so any pixel the paint leaves untouched stays red.
        g.setColor(0xff0000);
        g.fillRect(0, 0, about.getWidth(), about.getHeight());
        about.paint(g);
        final int[] corner = new int[1];
        image.getRGB(corner, 0, 1, 0, about.getHeight() - 1, 1, 1);
        // A white bottom-left pixel shows that paint covered the new, taller screen down to its
        // last row.
        assertEquals(0xffffff, corner[0] & 0xffffff);
        about.keyReleased(LEFT);
        awaitScreen(SudokuCanvas.class);
    }
}
