/*
 * Describes a screen titled "About" that carries the given display content.
 */
package unnamed;

public final class AboutScreen extends TitledScreen {

    public AboutScreen(final DisplayHolder content) {

        super("About", content);
    }
}
