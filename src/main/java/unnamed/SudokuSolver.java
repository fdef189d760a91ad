/*
 * Solves a Sudoku grid in place, where 0 marks an empty cell and every check compares absolute
 * values, so -4 and 4 count as the same digit. solve first runs constraint propagation over a
 * table of per-cell candidates. Only if that leaves the grid incomplete or failing verification
 * does it run a row-major backtracking search that starts from the same table. The verified table
 * is shared state, built in full by verifyAll and updated one cell at a time by verifyCell.
 */
package unnamed;

public final class SudokuSolver {

	/**
	 * matrix to be solved in place by this <code>SudokuSolver</code>
	 */
	public short[][] grid;
	
	/**
	 * Per-cell check result: true for an empty cell or for a digit that occurs once in its row,
	 * column and 3x3 box; null until the first verification.
	 */
	private boolean[][] verified;
	
	/**
	 * Row and column counts; the box arithmetic and the nine-slot candidate arrays only fit a 9x9
	 * grid.
	 */
	private int n;
	private int m;

	/**
	 * constructs a <code>SudokuSolver</code> for the supplied matrix
	 * 
	 * @param matrix an n x n <code>short</code> matrix to be solved
	 */
	public SudokuSolver(short[][] matrix) {
		
		if(matrix == null)
			throw new IllegalArgumentException("matrix required");
		
		this.grid = matrix;
		n = matrix.length;
		// Width comes from the first row, so an empty outer array throws
		// ArrayIndexOutOfBoundsException here.
		m = matrix[0].length;
	}

	/**
	 * fills in this <code>SudokuSolver</code>'s <code>grid</code>; returns
	 * <code>true</code> if the solving process was successful; if returned
	 * value is <code>false</code>, then grid (and consequently,
	 * <code>this</code>) is not guaranteed to reflect a valid Sudoku solution
	 * 
	 * @return <code>true</code> if this <code>SudokuSolver</code>'s
	 * <code>grid</code> reflects a valid Sudoku solution, <code>false</code>
	 * if not
	 */
	public final boolean solve() {
		// Slot k of a cell holds digit k+1 while it is still possible and 0 once it is ruled out.
		short[][][] candidates = new short[n][m][9];
		boolean result = false;
		if(!(result = propagate(candidates)))
			result = backtrack(candidates, new int[n][m]);
		return result;
	}

	private boolean propagate(short[][][] candidates) {
		
		if(candidates == null) {
			candidates = new short[n][m][9];
		}
		
		
		// init candidates
		for(int i = 0; i < n; i++)
			for(int j = 0; j < m; j++) {
				short value;
				// An empty cell starts with all nine digits; a filled cell keeps only the slot for
				// its own digit, holding the raw value, so -5 is stored as -5 in slot 4.
				if((value = grid[i][j]) == 0) {
					candidates[i][j] = new short[9];
					for(byte k = 0; k < 9; k++)
						candidates[i][j][k] = (short)(k + 1);
				} else {
					for(byte k = 0; k < 9; k++)
						candidates[i][j][k] = 0;
					int index;
					if(value >= 0)
						index = value;
					else
						index = -value;
					--index;
					candidates[i][j][index] = value;
				}
			}

		// propagate candidates
        boolean changed;
		// Each pass eliminates, then fills cells; a fill changes what the next pass eliminates, so
		// the loop stops only after a pass that fills nothing.
		do {
			changed = false;
			
			// elimination
			for(int i = 0; i < n; i++)
				for(int j = 0; j < m; j++) {
					short value;
					// A filled cell removes its digit from every other cell of its row, column and
					// box, never from itself.
					if((value = grid[i][j]) != 0) {
						int index;
						if(value >= 0)
							index = value;
						else
							index = -value;
						--index;
						for(int q = 0; q < m; q++)
							if(q != j)
								candidates[i][q][index] = 0;
						for(int p = 0; p < n; p++)
							if(p != i)
								candidates[p][j][index] = 0;
						// pi and pj start at the box's top-left corner, so cell (4,7) gives (3,6);
						// each turn covers one box row, then moves pj back two.
						int pi = (i / 3) * 3, pj = (j / 3) * 3;
						for(int p = 0; p < 3; p++) {
							if(i != pi || j != pj)
								candidates[pi][pj][index] = 0;
							pj++;
							if(i != pi || j != pj)
								candidates[pi][pj][index] = 0;
							pj++;
							if(i != pi || j != pj)
								candidates[pi][pj][index] = 0;
							pj -= 2;
							pi++;
						}
					}
				}
			
			// reductions
			for(int i = 0; i < n; i++)
				for(int j = 0; j < m; j++) {
					if(grid[i][j] != 0)
						continue;
					
					// naked single
					int count = 0;
					short count_val = 0;
					for(byte k = 0; k < 9; k++) {
						short cand_val;
						if((cand_val = candidates[i][j][k]) != 0) {
							count++;
							count_val = cand_val;
						}
					}
					// Naked single: exactly one slot is left, so that digit fills the cell.
					if(count == 1) {
						grid[i][j] = count_val;
						changed = true;
					}
					
					// hidden single (row)
					for(byte k = 0; k < 9; k++) {
						short cand_val;
						// Hidden single: if no other cell in the row still allows this digit, it
						// must go here, and the cell's other slots are cleared to match.
						if((cand_val = candidates[i][j][k]) != 0) {
							count = 0;
							count_val = cand_val;
							for(int q = 0; q < m; q++) {
								if(j != q)
									if(candidates[i][q][k] != 0)
										count++;
							}
							if(count == 0) {
								for(byte out = 0; out < 9; out++)
									if(out != k)
										candidates[i][j][out] = 0;
								grid[i][j] = count_val;
								changed = true;
							}
						}
					}
					
					// hidden single (column)
					for(byte k = 0; k < 9; k++) {
						short cand_val;
						// Same test against the other cells of the column.
						if((cand_val = candidates[i][j][k]) != 0) {
							count = 0;
							count_val = cand_val;
							for(int p = 0; p < n; p++) {
								if(i != p)
									if(candidates[p][j][k] != 0)
										count++;
							}
							if(count == 0) {
								for(byte out = 0; out < 9; out++)
									if(out != k)
										candidates[i][j][out] = 0;
								grid[i][j] = count_val;
								changed = true;
							}
						}
					}
					
					// hidden single (3x3)
					for(byte k = 0; k < 9; k++) {
						short cand_val;
						if((cand_val = candidates[i][j][k]) != 0) {
							count = 0;
							count_val = cand_val;
							// Same test against the other eight cells of the box.
							int pi = (i / 3) * 3, pj = (j / 3) * 3;
							for(int p = 0; p < 3; p++) {
								if(i != pi || j != pj)
									if(candidates[pi][pj][k] != 0)
										count++;
								pj++;
								if(i != pi || j != pj)
									if(candidates[pi][pj][k] != 0)
										count++;
								pj++;
								if(i != pi || j != pj)
									if(candidates[pi][pj][k] != 0)
										count++;
								pj -= 2;
								pi++;
							}
							if(count == 0) {
								for(byte out = 0; out < 9; out++)
									if(out != k)
										candidates[i][j][out] = 0;
								grid[i][j] = count_val;
								changed = true;
							}
						}
					}
				}
		} while(changed);
		
	
		// Propagation can stall with empty cells, and a full grid must still pass verification, so
		// both tests are required.
		if(allVerified() && isFull())
			return true;
		else
			return false;
	}
	
	/**
	 * Depth-first search over the cells in row-major order. cursors[i][j] is the next slot to try
	 * for cell (i,j), so after a dead end an earlier cell resumes from its following candidate; a
	 * cursor of 9 means the cell has none left.
	 */
	private boolean backtrack(short[][][] candidates, int[][] cursors) {

		int grid_size = n * m;
		short val;
		int i, j, k;
		
		if(candidates == null) {
			candidates = new short[n][m][9];
			for(i = 0; i < n; i++) {
				for(j = 0; j < m; j++)
					for(k = 0; k < 9; k++)
						candidates[i][j][k] = (short)(k + 1);
			}
		} else {
			// A cell with every slot at zero means propagation reached a contradiction, so no
			// search is run.
			for(i = 0; i < n; i++)
				for(j = 0; j < m; j++) {
					int count = 0;
					for(k = 0; k < 9; k++)
						if(candidates[i][j][k] != 0)
							count++;
					if(count == 0)
						return false;
				}
		}
		
		if(cursors == null)
			cursors = new int[n][m];

		for(int ii = 0; ii < grid_size; ii++) {
			// With m = 9, ii = 40 is cell (4,4).
			i = ii / m;
			j = ii % m;
			if((val = grid[i][j]) != 0)
				continue;
			// take the next candidate; the cursor ends on the following one
			k = cursors[i][j];
			do {
				val = candidates[i][j][k];
				k++;
			} while(val == 0 && k < 9);
			// Skips zero slots so the cursor rests on a real candidate: with digits only in slots
			// 1 and 4 and a cursor of 0, val becomes 2 and the cursor lands on 4.
			for(; k < 9 && candidates[i][j][k] == 0; k++);
			cursors[i][j] = k;
			boolean valid;
			do {
				grid[i][j] = val;
				verifyCell(i, j);
				if(!(valid = isCellValid(i, j))) {
					// val 0 means this cell has no untried candidate.
					val = 0;
					if((k = cursors[i][j]) < 9) {
						do {
							val = candidates[i][j][k];
							k++;
						} while(val == 0 && k < 9);
						for(; k < 9 && candidates[i][j][k] == 0; k++);
						cursors[i][j] = k;
					}
					if(val == 0) {
						// step back to the last free cell with candidates left
						do {
							// The first turn clears the dead-end cell itself. Each earlier cell
							// passed over is also cleared unless it is negative, and its cursor is
							// reset so a later forward pass retries it from slot 0.
							if(val >= 0)
								grid[i][j] = 0;
							cursors[i][j] = 0;
							// Stepping back before the first cell means every combination failed.
							if(--ii < 0)
								return false;
							i = ii / m;
							j = ii % m;
							val = grid[i][j];
							k = cursors[i][j];
						} while(val <= -1 || k >= 9);
						// Takes the next candidate of the cell where the step back stopped; the
						// search then retries from that cell, and ii moves forward again from
						// there.
						val = 0;
						if((k = cursors[i][j]) < 9) {
							do {
								val = candidates[i][j][k];
								k++;
							} while(val == 0 && k < 9);
							for(; k < 9 && candidates[i][j][k] == 0; k++);
							cursors[i][j] = k;
						}
					}
				}
			} while(!valid);
		}
		
		if(allVerified() && isFull())
			return true;
		else
			return false;
	}
	
	/**
	 * Verifies the whole grid only when no table exists yet; later calls read whatever verifyCell
	 * last stored.
	 */
	public final boolean allVerified() {
		if(verified == null)
			verifyAll();
		for(int i = 0; i < n; i++)
			for(int j = 0; j < m; j++)
				if(!verified[i][j])
					return false;
		return true;
	}
	
	public final boolean isCellValid(int i, int j) {
		if(verified == null)
			verifyCell(i, j);
		return verified[i][j];
	}
	
	/**
	 * Each digit is counted in its row, column and box including the cell itself, so occurs > 1
	 * means a duplicate; empty cells pass, and magnitudes above 9 fail.
	 */
	public final void verifyAll() {
		if(verified == null)
			verified = new boolean[n][m];
		for(int i = 0; i < n; i++)
			for(int j = 0; j < m; j++) {
				verified[i][j] = false;
				short value;
				if((value = (short)Math.abs(grid[i][j])) == 0) {
					verified[i][j] = true;
					continue;
				} else if(value > 9)
					continue;
				int occurs = 0;
				for(int q = 0; q < m; q++) {
					if((short)Math.abs(grid[i][q]) == value)
						++occurs;
				}
				if(occurs > 1)
					continue;
				occurs = 0;
				for(int p = 0; p < n; p++) {
					if((short)Math.abs(grid[p][j]) == value)
						++occurs;
				}
				if(occurs > 1)
					continue;
				occurs = 0;
				int pi = (i / 3) * 3, pj = (j / 3) * 3;
				if((short)Math.abs(grid[pi][pj + 0]) == value)
					++occurs;
				if((short)Math.abs(grid[pi][pj + 1]) == value)
					++occurs;
				if((short)Math.abs(grid[pi][pj + 2]) == value)
					++occurs;
				pi++;
				if((short)Math.abs(grid[pi][pj + 0]) == value)
					++occurs;
				if((short)Math.abs(grid[pi][pj + 1]) == value)
					++occurs;
				if((short)Math.abs(grid[pi][pj + 2]) == value)
					++occurs;
				pi++;
				if((short)Math.abs(grid[pi][pj + 0]) == value)
					++occurs;
				if((short)Math.abs(grid[pi][pj + 1]) == value)
					++occurs;
				if((short)Math.abs(grid[pi][pj + 2]) == value)
					++occurs;
				if(occurs > 1)
					continue;
				verified[i][j] = true;
			}
	}
	
	/**
	 * Applies the same rule as verifyAll to one cell; the first call builds the whole table
	 * instead.
	 */
	private void verifyCell(int i, int j) {
		if(verified == null) {
			verifyAll();
			return;
		}
		verified[i][j] = false;
		short value;
		if((value = (short)Math.abs(grid[i][j])) == 0) {
			verified[i][j] = true;
			return;
		} else if(value > 9)
			return;
		int occurs = 0;
		for(int q = 0; q < m; q++) {
			if((short)Math.abs(grid[i][q]) == value)
				++occurs;
		}
		if(occurs > 1)
			return;
		occurs = 0;
		for(int p = 0; p < n; p++) {
			if((short)Math.abs(grid[p][j]) == value)
				++occurs;
		}
		if(occurs > 1)
			return;
		occurs = 0;
		int pi = (i / 3) * 3, pj = (j / 3) * 3;
		if((short)Math.abs(grid[pi][pj + 0]) == value)
			++occurs;
		if((short)Math.abs(grid[pi][pj + 1]) == value)
			++occurs;
		if((short)Math.abs(grid[pi][pj + 2]) == value)
			++occurs;
		pi++;
		if((short)Math.abs(grid[pi][pj + 0]) == value)
			++occurs;
		if((short)Math.abs(grid[pi][pj + 1]) == value)
			++occurs;
		if((short)Math.abs(grid[pi][pj + 2]) == value)
			++occurs;
		pi++;
		if((short)Math.abs(grid[pi][pj + 0]) == value)
			++occurs;
		if((short)Math.abs(grid[pi][pj + 1]) == value)
			++occurs;
		if((short)Math.abs(grid[pi][pj + 2]) == value)
			++occurs;
		if(occurs > 1)
			return;
		verified[i][j] = true;
	}
	
	/**
	 * True when no cell is zero; duplicates are left to verification.
	 */
	public final boolean isFull() {
		for(int i = 0; i < n; i++)
			for(int j = 0; j < m; j++) {
				if(grid[i][j] == 0)
					return false;
			}
		return true;
	}
	
}
