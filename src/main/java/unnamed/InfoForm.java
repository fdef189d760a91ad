/*
 * Shows one block of read-only text on an ItemForm. The constructor swaps the inherited OK and
 * Cancel commands for a Back command and appends a blank placeholder at index 0, which setText
 * later replaces with a StringItem.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import net.sf.j2me.midlet.AbstractMidlet;

/**
 * <p>Read-only form showing a single text item with a Back command.
 */
public final class InfoForm extends ItemForm
{
   public final Command backCommand = new Command("Back", Command.BACK, 0);

   //------------------------------------------------------------------------------

   public InfoForm(final AbstractMidlet holder, final String title)
   {
      super(holder, title);
      // The inherited OK and Cancel commands are removed so they do not appear beside Back on this
      // read-only form.
      removeCommand(okCommand);
      removeCommand(cancelCommand);
      addCommand(backCommand);

      // Placeholder item, replaced by setText:
      append("");
   }

   //------------------------------------------------------------------------------

   public final void setText(final String str)
   {
      set(0, new StringItem(null, str));
   }
}
