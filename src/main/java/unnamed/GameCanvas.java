package unnamed;

import javax.microedition.lcdui.Graphics;

import net.sf.j2me.game.SuDoku;
import net.sf.j2me.midlet.AbstractMidlet;

/**
 * A board of rows x columns of cells, laid out to fit the canvas, with a
 * cursor cell moved by the arrow keys.
 */
public abstract class GameCanvas extends KeyStateScreen
{

   protected final AbstractMidlet holder;

   public final short[][] board;
   public final int rowCount;
   public final int colCount;

   public int cursorRow = 0;
   public int cursorCol = 0;

   // Layout: the grid starts at (originX, originY); each cell is preceded by
   // a line gap pixels wide, and one more line closes the grid.
   public int originX;
   public int originY;
   public int gridWidth;
   public int gridHeight;
   public int cellWidth;
   public int cellHeight;
   public final int gap;

   // Not the background, which BufferedCanvas clears to white: see baseColor().
   public Color backColor = Color.BLACK;

   //******************************************************************************

   /**
    * Constructor.
    *
    * @param holder   The driver (main).
    * @param rows     Row count.
    * @param cols     Column count.
    * @param withGrid Whether lines are drawn between cells.
    */
   public GameCanvas(
    final AbstractMidlet holder,
    final int rows,
    final int cols,
    final boolean withGrid)
   {
      this.holder = holder;
      this.rowCount = rows;
      this.colCount = cols;
      this.board = new short[rows][cols];
      this.gap = withGrid ? 1 : 0;

      // Square cells; gap + 1 pixels are kept for the closing lines:
      final int size = Math.min(
       (getWidth() - gap - 1) / cols,
       (getHeight() - gap - 1) / rows) - gap;

      cellWidth = cellHeight = size;
      gridWidth = cols * (size + gap);
      gridHeight = rows * (size + gap);
      originX = (getWidth() - gridWidth - gap - 1) >> 1;
      originY = (getHeight() - gridHeight - gap - 1) >> 1;
   }

   //******************************************************************************

   /**
    * The color of the lines between cells and of values without a style.
    */
   public Color baseColor()
   {
      return backColor;
   }

   public final short getCell(final int row, final int col)
   {
      return board[row][col];
   }

   public final void setCell(final int row, final int col, final short value)
   {
      board[row][col] = value;
   }

   /**
    * Copies the values of {@code grid} into the board.
    */
   public final void applyGrid(final short[][] grid)
   {
      for (int i = 0; i < rowCount; ++i)
      {
         System.arraycopy(grid[i], 0, board[i], 0, colCount);
      }
   }

   /**
    * Lets a subclass update what it derives from the board before painting.
    */
   public abstract void syncBoard();

   /**
    * Renders a new frame of the board, then lets the driver check the result.
    */
   public final void repaintBoard()
   {
      syncBoard();
      renderFrame();
      ((SuDoku) holder).checkResult();
   }

   /**
    * Gets the result of the game: -1 while it goes on.
    */
   public short getResult()
   {
      return -1;
   }

   //******************************************************************************

   public final void paintContent(final Graphics g)
   {
      paintBoard(g);
   }

   /**
    * Paints the cursor cell's background, the grid, then every cell.
    */
   public void paintBoard(final Graphics g)
   {
      final int stepX = cellWidth + gap;
      final int stepY = cellHeight + gap;
      final int left = originX + gap;
      final int top = originY + gap;

      g.setColor(Color.CYAN.rgb);
      g.fillRect(left + cursorCol * stepX, top + cursorRow * stepY, cellWidth, cellHeight);

      paintGrid(g);

      for (int row = 0; row < rowCount; ++row)
      {
         for (int col = 0; col < colCount; ++col)
         {
            paintCell(g, row, col, board[row][col], left + col * stepX, top + row * stepY, cellWidth, cellHeight);
         }
      }
   }

   /**
    * Paints the lines, {@code gap} pixels wide, between and around the cells.
    */
   public void paintGrid(final Graphics g)
   {
      final int right = originX + gridWidth;
      final int bot = originY + gridHeight;

      g.setColor(baseColor().rgb);

      for (int i = 0; i < gap; ++i)
      {
         for (int x = originX; x <= right; x += cellWidth + gap)
         {
            g.drawLine(x + i, originY, x + i, bot);
         }

         for (int y = originY; y <= bot; y += cellHeight + gap)
         {
            g.drawLine(originX, y + i, right, y + i);
         }
      }
   }

   public abstract void paintCell(
    final Graphics g,
    final int row,
    final int col,
    short data,
    final int x,
    final int y,
    final int width,
    final int height);

   //******************************************************************************

   /**
    * Moves the cursor on the arrow keys, wrapping at the edges.
    */
   public void keyReleased(final int keyCode)
   {
      super.keyReleased(keyCode);

      switch (getGameAction(keyCode))
      {
         case UP:    cursorRow = (cursorRow + rowCount - 1) % rowCount; break;
         case DOWN:  cursorRow = (cursorRow + 1) % rowCount; break;
         case LEFT:  cursorCol = (cursorCol + colCount - 1) % colCount; break;
         case RIGHT: cursorCol = (cursorCol + 1) % colCount; break;
         default: return;
      }
      repaintBoard();
   }
}
