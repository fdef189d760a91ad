package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Title, content and optional icon of a screen. The constructor does not set icon, so it stays
 * null until assigned.
 */
public class TitledScreen {

    /**
     * simple screen description bearing a title, icon, and content
     * 
     * @param title the given screen title
     * @param content the content to be displayed
     */
    public TitledScreen(final String title,
            final DisplayHolder content) {
        this.title = title;
        this.content = content;
    }
    
    public String title;
	
	public DisplayHolder content;
	
	public Image icon;
}
