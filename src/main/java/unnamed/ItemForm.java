package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import net.sf.j2me.midlet.AbstractMidlet;

/**
 * <p>Form with OK and Cancel commands, pushed over a screen of its midlet.
 */
public class ItemForm extends Form implements CommandListener
{
   public final Command okCommand = new Command("OK", Command.OK, 0);
   public final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

   private final AbstractMidlet holder;

   //------------------------------------------------------------------------------

   public ItemForm(final AbstractMidlet holder, final String title)
   {
      super(title);
      this.holder = holder;
      addCommand(okCommand);
      addCommand(cancelCommand);
      setCommandListener(this);
   }

   //------------------------------------------------------------------------------

   /**
    * Every command, OK, Cancel or Back, returns to the screen below; a subclass
    * acts on OK before it calls this.
    */
   public void commandAction(final Command command, final Displayable displayable)
   {
      holder.popScreen();
   }
}
