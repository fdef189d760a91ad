/*
 * Stores a string and appends it unchanged to a given StringBuffer; a null string appends "null".
 */
package unnamed;

/**
 * Holds plain textual content
 */
public final class TextFragment extends DisplayHolder {

    private String text;

    public TextFragment(final String content) {
        this.text = content;
    }

    public final void appendTo(final StringBuffer builder) {
        builder.append(text);
    }
}
