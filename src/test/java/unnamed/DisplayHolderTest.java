/*
 * Checks that compact turns the leading newlines, the tab run, the double space and the trailing
 * CRLF each into one space.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DisplayHolderTest {

    @Test
    public void compactCollapsesEachRunOfWhiteSpaceToOneSpace() {
        final StringBuffer text = new StringBuffer("\n\n About:\t the  game.\r\n");
        DisplayHolder.compact(text);
        assertEquals(" About: the game. ", text.toString());
    }
}
