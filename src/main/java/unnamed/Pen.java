package unnamed;

/**
 * Stroke style, color and line count used to draw lines.
 */
public final class Pen {

    public int strokeStyle;
    public Color color;

    /**
     * How many one-pixel lines side by side make one stroke.
     */
    public int count = 1;

    public Pen(final int strokeStyle, final Color color) {
        this.strokeStyle = strokeStyle;
        this.color = color;
    }
}
