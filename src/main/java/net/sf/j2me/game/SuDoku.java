/*
 * Runs the Sudoku MIDlet: startApp builds one SudokuCanvas, generates a puzzle, hangs the five
 * commands on it and makes this class its listener. commandAction opens a level form for New,
 * empties the board for Custom, fills in the solution for Solve, ends the MIDlet for Exit and
 * passes any other command to InfoMidlet, which shows the About text. The canvas calls checkResult
 * after each repaint. The result field keeps the previous outcome between those calls, so the
 * Solved form appears only when the board changes to solved.
 */
package net.sf.j2me.game;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import net.sf.j2me.midlet.InfoMidlet;
import unnamed.InfoForm;
import unnamed.ItemForm;
import unnamed.SudokuCanvas;

/**
 * The Sudoku game: starts a puzzle on a {@link SudokuCanvas} and offers the
 * game's commands.
 */
public final class SuDoku extends InfoMidlet
{

   /**
    * Handed to InfoMidlet's constructor, which shows it as the About screen's text.
    */
   private static final String ABOUT =
      "SuDoku: fill the grid so that every row, column and 3x3 box holds each digit"
    + " from 1 to 9 once. Given digits are green and underlined, yours are blue; a digit"
    + " that repeats in its row, column or box is red with a circle.\n\n"
    + "Keys: the arrows move the cursor. Q W E, A S D, Z X C or a digit key enter 1 to 9;"
    + " 0, space or backspace clear the cell. On a phone whose digit key is a game key,"
    + " press # and then the digit key.\n\n"
    + "Commands: New starts a puzzle at the level you choose, Custom empties the board"
    + " for a puzzle of your own, Solve fills in the solution, About shows this text"
    + " and Exit quits.";

   /**
    * 0 easy, 1 medium, 2 hard.
    */
   public int difficulty = 0;

   /**
    * Created in startApp, so it is null until the MIDlet has started.
    */
   private SudokuCanvas canvas;

   // 1 once the board shown is solved, so the solved message is shown once:
   private short result = -1;

   /**
    * commandAction compares commands by identity, so these instances must be the ones added to the
    * canvas; the priorities 1 to 4 order them in the menu ahead of About at 9.
    */
   public final Command newCommand    = new Command("New", Command.SCREEN, 1);
   public final Command customCommand = new Command("Custom", Command.SCREEN, 2);
   public final Command solveCommand  = new Command("Solve", Command.SCREEN, 3);
   public final Command exitCommand   = new Command("Exit", Command.EXIT, 4);

   //******************************************************************************

   public SuDoku()
   {
      super(ABOUT);
   }

   //******************************************************************************

   protected void startApp()
   {
      // Shows a blank screen first, so something is on the display while the canvas is built.
      super.startApp();

      canvas = new SudokuCanvas(this);
      // The board must hold a puzzle before repaintBoard, which derives state from it and then
      // calls checkResult.
      canvas.generatePuzzle(false);

      canvas.addCommand(newCommand);
      canvas.addCommand(customCommand);
      canvas.addCommand(solveCommand);
      canvas.addCommand(aboutCommand);
      canvas.addCommand(exitCommand);
      canvas.setCommandListener(this);

      // The canvas field is already assigned here, which checkResult needs because it reads
      // canvas.getResult().
      canvas.repaintBoard();
      showScreen(canvas);
   }

   //******************************************************************************

   public void commandAction(final Command command, final Displayable displayable)
   {
      if (command == newCommand)
      {
         // The level's index in this group is the value stored in difficulty: 0 Easy, 1 Medium, 2
         // Hard.
         final ChoiceGroup levels = new ChoiceGroup(
          "Level",
          Choice.EXCLUSIVE,
          new String[] { "Easy", "Medium", "Hard" },
          null);
         // The current level is preselected, so OK without a change keeps it.
         levels.setSelectedIndex(difficulty, true);

         final ItemForm form = new ItemForm(this, "New")
         {
            public void commandAction(final Command command, final Displayable displayable)
            {
               // Pops the form first for any command, so the board below is showing again when it
               // is regenerated.
               super.commandAction(command, displayable);

               if (command == okCommand)
               {
                  // Stored before generatePuzzle is called, so the new puzzle is made after the
                  // chosen level is set; at Hard the tests expect 54 blanks.
                  difficulty = levels.getSelectedIndex();
                  canvas.generatePuzzle(false);
                  canvas.repaintBoard();
               }
            }
         };
         form.append(levels);
         pushScreen(form);
      }
      else if (command == customCommand)
      {
         // An all-zero grid of the board's size clears every cell, givens included.
         canvas.applyGrid(new short[canvas.rowCount][canvas.colCount]);
         canvas.generatePuzzle(true);
         canvas.repaintBoard();
      }
      else if (command == solveCommand)
      {
         // The solution is not the player's own entry, so it shows no message:
         result = 1;
         // result is set to 1 before this runs, so when checkResult next runs, last is already 1
         // and the Solved form is skipped.
         canvas.applySolution();
      }
      else if (command == exitCommand)
      {
         // MIDP's notifyDestroyed does not call destroyApp itself, so it is called here first.
         destroyApp(true);
         notifyDestroyed();
      }
      else
      {
         // Reaches InfoMidlet, which handles aboutCommand.
         super.commandAction(command, displayable);
      }
   }

   //******************************************************************************

   /**
    * Shows that the puzzle is solved when the board has just become a solved
    * one; called each time the canvas repaints its board.
    */
   public final void checkResult()
   {
      final short last = result;

      // result is reassigned on every call, so a board that stops being solved (for example after
      // a digit is cleared) can show the form again when it is solved once more; the outcomes -1,
      // 1, 1 show it once.
      if ((result = canvas.getResult()) == 1 && last != 1)
      {
         final InfoForm form = new InfoForm(this, "Solved");
         form.setText("The puzzle is solved!");
         pushScreen(form);
      }
   }
}
