package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import net.sf.j2me.game.SuDoku;

public final class SudokuCanvas extends GameCanvas
{

   private final Font entryFont        = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
   private final Font givenFont        = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
   private final Font invalidEntryFont    = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
   private final Font invalidGivenFont    = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

   private final Color        entryStyle   = Color.BLUE;
   private final Color        givenStyle   = new Color(0x008000);
   private final Color        invalidStyle    = Color.RED;

   private Pen pen;
   public  short[][] puzzle;

   private SudokuSolver activeSolver;
   private SudokuSolver boardSolver;

   // 1 while '#' or Enter has switched keys to value entry, else 0.
   private int pendingKey = 0;

   private static final Random random = new Random();

   private Alert gameOverAlert;

   private final short[] givenValues = new short[]
   {
      -1,
      -2,
      -3,
      -4,
      -5,
      -6,
      -7,
      -8,
      -9
   };

   //******************************************************************************

   /**
    * Constructor.
    *
    * @param holder The driver (main).
    */
   public SudokuCanvas(final SuDoku holder)
   {
      super(holder, 9, 9, /* WITH_GRID */ true);
      super.backColor = entryStyle;
   }

   //******************************************************************************

   /**
    * Paints the given cell data.
    *
    * @param g Paint context.
    *
    * @param row    Cell row.
    * @param col    Cell column.
    * @param data   Cell value; negative for given cells, 0 for empty.
    * @param x      Left of the cell.
    * @param y      Top of the cell.
    * @param width  Cell width.
    * @param height Cell height.
    */
   @Override
   public final void paintCell(
    final Graphics g,
    final int row,
    final int col,
    short data,
    final int x,
    final int y,
    final int width,
    final int height)
   {
      Font font = null;
      char digit = '\u0000';

      Color color = baseColor();

      switch (data)
      {
         default:
            if (data > 0)
            {
               font = entryFont;
            }
            else
            {
               data = (short) -data;
               font = givenFont;
            }

            g.setFont(font);
            g.setColor(color.rgb);

            g.drawString(
             String.valueOf(data),
             x + (width >>> 1),
             y + ((height + font.getHeight()) >>> 1),
             Graphics.BOTTOM | Graphics.HCENTER);

            // Already drawn; skip the single-digit path below:
            font = null;
         break;
         case 0:  break;
         case 1: color = entryStyle; font = entryFont; digit = '1'; break;
         case 2: color = entryStyle; font = entryFont; digit = '2'; break;
         case 3: color = entryStyle; font = entryFont; digit = '3'; break;
         case 4: color = entryStyle; font = entryFont; digit = '4'; break;
         case 5: color = entryStyle; font = entryFont; digit = '5'; break;
         case 6: color = entryStyle; font = entryFont; digit = '6'; break;
         case 7: color = entryStyle; font = entryFont; digit = '7'; break;
         case 8: color = entryStyle; font = entryFont; digit = '8'; break;
         case 9: color = entryStyle; font = entryFont; digit = '9'; break;

         case -1: color = givenStyle; font = givenFont; digit = '1'; break;
         case -2: color = givenStyle; font = givenFont; digit = '2'; break;
         case -3: color = givenStyle; font = givenFont; digit = '3'; break;
         case -4: color = givenStyle; font = givenFont; digit = '4'; break;
         case -5: color = givenStyle; font = givenFont; digit = '5'; break;
         case -6: color = givenStyle; font = givenFont; digit = '6'; break;
         case -7: color = givenStyle; font = givenFont; digit = '7'; break;
         case -8: color = givenStyle; font = givenFont; digit = '8'; break;
         case -9: color = givenStyle; font = givenFont; digit = '9'; break;
      }

      if (font != null)
      {
         final boolean invalid = !boardSolver.isCellValid(row, col);

         if (invalid)
         {
            if (font == entryFont)
            {
               color = invalidStyle;
               font = invalidEntryFont;
            }
            else
            {
               color = invalidStyle;
               font = invalidGivenFont;
            }
         }

         g.setFont(font);
         g.setColor(color.rgb);

         g.drawChar(
          digit,
          x + (width >>> 1),
          y + ((height + font.getHeight()) >>> 1),
          Graphics.BOTTOM | Graphics.HCENTER);

         if (invalid)
         {
            g.setStrokeStyle(Graphics.SOLID);
            g.setColor(Color.RED.rgb);
            g.drawArc(
             x + 1,
             y + 1,
             width - 2,
             height - 2,
             0,
             360);
         }
      }
   }

   //******************************************************************************

   /**
    * Gets the status of the current board view.
    */
   public final short getBoardStatus()
   {
      return
       boardSolver.isFull()
        && boardSolver.allVerified()
       ? (short) 0x9
       : (short) 0x0;
   }

   //******************************************************************************

   /**
    * Gets the result of a Sudoku match.
    */
   @Override
   public final short getResult()
   {
      short status;

      if ((status = getBoardStatus()) == 0x9)
      {
         return 1;
      }
      if (status == 0x5)
      {
         return 0;
      }

      return super.getResult();
   }

   //******************************************************************************

   /**
    * Gets/creates (lazily) the pen used to paint this visual Sudoku grid.
    */
   private Pen getPen()
   {
      if (pen == null)
      {
         pen = new Pen(Graphics.SOLID, Color.DARK_GRAY);
         pen.count = gap + 1;
      }

      return pen;
   }

   //------------------------------------------------------------------------------

   /**
    * <b>Paints border lines around the viewable region and gridlines between
    * cells.</b>
    */
   @Override
   public final void paintGrid(final Graphics g)
   {
      // Sudoku 3x3 quantities:
      int i;
      int x, y;

      int left = super.originX;
      int top = super.originY;
      int right = left + gridWidth;
      int bot = top + gridHeight;

      final int cellX = cellWidth + gap;
      final int cellY = cellHeight + gap;
      final int boxX = 3 * cellX;
      final int boxY = 3 * cellY;

      Pen pen;
      int  count;

      if ((count = (pen = getPen()).count) <= 0)
      {
         return;
      }

      super.paintGrid(g);

      g.setColor(pen.color.rgb);
      g.setStrokeStyle(pen.strokeStyle);

      for (i = 0; i < count; ++i)
      {
         for (x = left; x <= right; x += boxX)
         {
            g.drawLine(x + i, top, x + i, bot);
         }

         for (y = top; y <= bot; y += boxY)
         {
            g.drawLine(left, y + i, right, y + i);
         }
      }
   }

   //******************************************************************************

   /**
    * <b>Checks whether the current Sudoku puzzle board can be solved, showing a
    * "Game Over" alert if not, and returns the puzzle grid.</b>
    */
   private short[][] checkSolvable()
   {
      if (puzzle == null
       || puzzle == super.board)
      {
         activeSolver = boardSolver;

         if (!activeSolver.solve())
         {
            if (gameOverAlert == null)
            {
               gameOverAlert = new Alert(
                "Game Over",
                "No solution!",
                null,
                AlertType.ERROR);

               gameOverAlert.setTimeout(Alert.FOREVER);
            }
            holder.display().setCurrent(gameOverAlert, this);
         }
      }

      return puzzle;
   }

   //******************************************************************************

   /**
    * Generates a Sudoku puzzle, or uses the current board as the puzzle if
    * {@code blankNonGivens} is {@code true}.
    */
   public final void generatePuzzle(boolean blankNonGivens)
   {
      if (blankNonGivens)
      {
         setBoard(/* blank */ null);
         return;
      }

      int    i, j;
      short  temp;
      int    difficulty;

      final int    rows = super.rowCount;
      final int    cols = super.colCount;
      final int    lim = rows * cols;

      int  x = 0, y = 0, remove = 0;
      short[][] board = new short[rows][cols];
      SudokuSolver solver = new SudokuSolver(board);
      boolean solved;
      do
      {
         // Top-left corner of the current 3x3 box:
         int row = 0, col = 0;

         for (i = 0; i < givenValues.length; ++i)
         {
            temp = givenValues[i];

            // Random free cell within the current box:
            do
            {
               x = (y = Math.abs(random.nextInt()) % 9) / 3 + row;
               y = y % 3 + col;
            }
            while (board[x][y] != 0);
            board[x][y] = temp;

            col += 3;

            if (col >= cols)
            {
               col = 0;
               row += 3;

               if (row >= rows)
               {
                  row = 0;
               }
            }
         }

         if (!(solved = solver.solve()))
         {
            for (i = 0; i < rows; ++i)
            {
               for (j = 0; j < cols; ++j)
               {
                  board[i][j] = 0;
               }
            }
         }
      }
      while (!solved);

      for (i = 0; i < rows; ++i)
      {
         for (j = 0; j < cols; ++j)
         {
            if ((temp = board[i][j]) > 0)
            {
               board[i][j] = (short) -temp;
            }
         }
      }
      applyGrid(board);

      // Number of cells to blank per difficulty level:
      // {0, 45} {1, 50} {2, 54}
      if ((difficulty = ((SuDoku) holder).difficulty) == 0)
      {
         remove = 45;
      }
      else if (difficulty == 1)
      {
         remove = 50;
      }
      else if (difficulty == 2)
      {
         remove = 54;
      }

      for (x = 0; x < remove; ++x)
      {
         do
         {
            i = (y = Math.abs(random.nextInt()) % lim) / cols;
            j = y % cols;
         }
         while (getCell(i, j) == 0);
         setCell(i, j, (short) 0);
         board[i][j] = (short) -board[i][j];
      }

      this.puzzle = board;
      this.activeSolver = solver;
   }

   //******************************************************************************

   /**
    * <b>Applies an automatic solution to the Sudoku board.</b>
    */
   public final void applySolution()
   {
      applyGrid(checkSolvable());
      repaintBoard();
   }

   //******************************************************************************

   /**
    * <b>Sets the puzzle grid; if {@code board} is {@code null}, the canvas's own
    * board is used, creating its solver on first use.</b>
    */
   public final void setBoard(final short[][] board)
   {
      if (board == null)
      {
         if (boardSolver == null)
         {
            boardSolver = new SudokuSolver(super.board);
         }
         this.puzzle = super.board;
         this.activeSolver = boardSolver;
      }
      else
      {
         this.puzzle = board;
         this.activeSolver = new SudokuSolver(board);
      }
   }

   //******************************************************************************

   /**
    * Processes keyboard events to enter board values and repaint.
    */
   @Override
   public final void keyReleased(int keyCode)
   {
      final int action = getGameAction(keyCode);
      final int mode = pendingKey;
      int val = -1;

      int row;
      int col;

      if (mode != 1
       && action != 0
       && keyCode != -8
       && keyCode != 8
       && keyCode != ' ')
      {
         super.keyReleased(keyCode);
      }
      else
      {
         switch (keyCode)
         {
            case -8:
            case 8:
            case ' ':
            case KEY_NUM0: val = 0;
            break;

            case KEY_NUM1: case 'Q':
            case 'q': val = 1;
            break;

            case KEY_NUM2: case 'W':
            case 'w': val = 2;
            break;

            case KEY_NUM3: case 'E':
            case 'e': val = 3;
            break;

            case KEY_NUM4: case 'A':
            case 'a': val = 4;
            break;

            case KEY_NUM5: case 'S':
            case 's': val = 5;
            break;

            case KEY_NUM6: case 'D':
            case 'd': val = 6;
            break;

            case KEY_NUM7: case 'Z':
            case 'z': val = 7;
            break;

            case KEY_NUM8: case 'X':
            case 'x': val = 8;
            break;

            case KEY_NUM9: case 'C':
            case 'c': val = 9;
            break;

            default: super.keyReleased(keyCode);
            break;
         }

         row = super.cursorRow;
         col = super.cursorCol;
         if (row >= 0
          && col >= 0
          && val >= 0
          && getCell(row, col) >= 0)
         {
            setCell(row, col, (short) val);
            repaintBoard();
         }

         pendingKey = 0;

         if (keyCode == KEY_POUND
          || keyCode == '\n')
         {
            if (mode == 1)
            {
               pendingKey = 0;
               return;
            }

            if (mode == 0)
            {
               pendingKey = 1;
            }
         }
      }
   }

   //******************************************************************************

   /**
    * <b>Does not post any updates, but ensures that the solver held by this
    * canvas wraps the current backing {@code short[][]} board instance.</b>
    */
   @Override
   public final void syncBoard()
   {
      short[][] board = super.board;
      if (boardSolver == null
       || boardSolver.grid != board)
      {
         this.boardSolver = new SudokuSolver(board);
      }
   }

   //******************************************************************************

   /**
    * Verifies <i>all</i> Sudoku board values before repainting all.
    */
   @Override
   public final void paintBoard(final Graphics g)
   {
      if (boardSolver != null)
      {
         boardSolver.verifyAll();
      }
      super.paintBoard(g);
   }
}
