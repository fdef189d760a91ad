/*
 * Wraps an RGB integer as a value with named constants; equality and hashing both use only rgb, so
 * instances with equal rgb match as keys.
 */
package unnamed;

public final class Color {
	
    public static final Color WHITE = new Color(0xffffff);
    public static final Color GRAY = new Color(0x808080);
    public static final Color DARK_GRAY = new Color(0x404040);
    public static final Color BLACK = new Color(0x000000);
    public static final Color RED = new Color(0xff0000);
    public static final Color CYAN = new Color(0x00ffff);
    public static final Color BLUE = new Color(0x0000ff);

    /**
     * Public and mutable, so changing it alters hashCode and equality for an instance already used
     * as a key.
     */
    public int rgb;

    public Color(final int rgb) {
        this.rgb = rgb;
    }
    
    public final int hashCode() {
    	return rgb;
    }
    
    public final String toString() {
    	return String.valueOf(rgb);
    }
    
    /**
     * For null or a non-Color this falls back to Object identity, which is false here.
     */
    public final boolean equals(Object object) {
    	if(object == null || !(object instanceof Color))
    		return super.equals(object);
    	else {
	    	if(rgb == ((Color)object).rgb)
	    		return true;
	    	else
	    		return false;
    	}
    }
}
