/*
 * Checks SudokuSolver on grids given as row strings: a puzzle solved by propagation, one solved by
 * backtracking, a refused repeated given, and verifyAll's repeat marking. Givens are negative, as
 * the game stores them; results are compared through Math.abs, and givens must stay negative.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SudokuSolverTest {

    /**
     * Rows of digits, '.' for blank; givens are negative as the game stores them.
     */
    private static short[][] grid(final String[] rows) {
        final short[][] grid = new short[9][9];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                final char c = rows[i].charAt(j);
                // '0' - c makes a given negative: '5' gives -5.
                grid[i][j] = (short) (c == '.' ? 0 : '0' - c);
            }
        }
        return grid;
    }

    private static void assertSolves(final String[] puzzle, final String[] solution) {
        final short[][] grid = grid(puzzle);
        assertTrue(new SudokuSolver(grid).solve());
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                // Filled cells may be stored positive, so only the magnitude is compared with the
                // expected digit.
                assertEquals(solution[i].charAt(j) - '0', Math.abs(grid[i][j]));
                if (puzzle[i].charAt(j) != '.') {
                    assertTrue("given kept negative", grid[i][j] < 0);
                }
            }
        }
    }

    @Test
    public void solvesByPropagation() {
        assertSolves(new String[] {
            "53..7....", "6..195...", ".98....6.", "8...6...3", "4..8.3..1",
            "7...2...6", ".6....28.", "...419..5", "....8..79" }, new String[] {
            "534678912", "672195348", "198342567", "859761423", "426853791",
            "713924856", "961537284", "287419635", "345286179" });
    }

    @Test
    public void solvesByBacktracking() {
        assertSolves(new String[] {
            "8........", "..36.....", ".7..9.2..", ".5...7...", "....457..",
            "...1...3.", "..1....68", "..85...1.", ".9....4.." }, new String[] {
            "812753649", "943682175", "675491283", "154237896", "369845721",
            "287169534", "521974368", "438526917", "796318452" });
    }

    @Test
    public void refusesARepeatedGiven() {
        // Two given 5s in row 0, so solve must return false.
        final short[][] grid = grid(new String[] {
            "5...5....", ".........", ".........", ".........", ".........",
            ".........", ".........", ".........", "........." });
        assertFalse(new SudokuSolver(grid).solve());
    }

    @Test
    public void flagsRepeatsInRowColumnAndBoxOnly() {
        final short[][] grid = new short[9][9];
        // The cells are set after the solver is built, and verifyAll reads the array as it is when
        // it runs.
        final SudokuSolver solver = new SudokuSolver(grid);
        grid[0][0] = 5;
        // A given -5 and an entered 5 count as a repeat, so the sign does not matter.
        grid[0][7] = -5; // row
        grid[6][3] = 2;
        grid[8][3] = 2; // column
        grid[4][4] = 7;
        // (4, 4) and (5, 3) both lie in the centre box, rows and columns 3 to 5.
        grid[5][3] = -7; // box
        // Holds the same digit as (0, 0) but shares no row, column or box with it.
        grid[8][8] = 5; // alone in its row, column and box
        solver.verifyAll();
        assertFalse(solver.isCellValid(0, 0));
        assertFalse(solver.isCellValid(0, 7));
        assertFalse(solver.isCellValid(6, 3));
        assertFalse(solver.isCellValid(5, 3));
        assertTrue(solver.isCellValid(8, 8));
        // An empty cell counts as valid.
        assertTrue(solver.isCellValid(1, 1));
        assertFalse(solver.allVerified());
        assertFalse(solver.isFull());
    }
}
