package unnamed;

/**
 * Content that can be written out as text
 */
public abstract class DisplayHolder {

    public abstract void appendTo(final StringBuffer builder);

    /**
     * @return a new buffer holding this content's text
     */
    public final StringBuffer toBuffer() {
        final StringBuffer buffer = new StringBuffer();
        appendTo(buffer);
        return buffer;
    }

    /**
     * collapses every run of white space in the buffer into one space, in
     * place; e.g. "a \n\t b" becomes "a b"
     * 
     * @param buffer the text to compact
     */
    public static void compact(final StringBuffer buffer) {
        int length = 0;
        boolean space = false;
        for (int i = 0; i < buffer.length(); i++) {
            char c = buffer.charAt(i);
            if (c <= ' ') {
                if (space) {
                    continue;
                }
                c = ' ';
            }
            space = (c == ' ');
            buffer.setCharAt(length++, c);
        }
        buffer.setLength(length);
    }
}
