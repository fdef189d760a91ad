package unnamed;

/**
 * This canvas tracks the pressed state of game-action keys as bits, unless
 * key handling is ignored
 */
public abstract class KeyStateScreen extends BufferedCanvas {
	
	private boolean keysIgnored;

	/**
	 * Each bit is 1 shifted by the MIDP game-action code, e.g. UP is 1 so KEY_UP is 2; several
	 * keys can be held at once.
	 */
	public static final int KEY_UP =    1 << 1;
	public static final int KEY_DOWN =  1 << 6;
	public static final int KEY_LEFT =  1 << 2;
	public static final int KEY_RIGHT = 1 << 5;

	/**
	 * These bits follow FIRE and GAME_A to GAME_D, codes 8 to 12.
	 */
	public static final int KEY_1 = 1 << 8;
	public static final int KEY_2 = 1 << 9;
	public static final int KEY_3 = 1 << 10;
	public static final int KEY_4 = 1 << 11;
	public static final int KEY_5 = 1 << 12;
	
	private int keyBits = 0;
	
	public KeyStateScreen() {
		this(false);
	}
	
	public KeyStateScreen(boolean keysIgnored) {
		this.keysIgnored = keysIgnored;
	}
    
    public void keyPressed(int key) {
    	
    	// A hidden screen drops the key before the superclass sees it.
    	if(!isShown()) {
    		return;
    	}
    	
    	super.keyPressed(key);
    	
    	// The superclass still gets the key when key bits are ignored.
    	if(keysIgnored) {
    		return;
    	}
    	
        switch (getGameAction(key)) {
	        case UP:
	            keyBits |= KEY_UP;
	            break;
	        case LEFT:
	            keyBits |= KEY_LEFT;
	            break;
	        case RIGHT:
	            keyBits |= KEY_RIGHT;
	            break;
	        case DOWN:
	            keyBits |= KEY_DOWN;
	            break;
	        case 8:
	        	keyBits |= KEY_1;
	        	break;
	        case 9:
	        	keyBits |= KEY_2;
	        	break;
	        case 10:
	        	keyBits |= KEY_3;
	        	break;
	        case 11:
	        	keyBits |= KEY_4;
	        	break;
	        case 12:
	        	keyBits |= KEY_5;
	        	break;
	        default:
	            break;
        }
    }
    
    public void keyReleased(int key) {
    	
    	if(!isShown()) {
    		return;
    	}
    	
    	super.keyReleased(key);
    	
    	if(keysIgnored) {
    		return;
    	}

        // A release dropped while hidden or ignored leaves its bit set.
        switch (getGameAction(key)) {
	        case UP:
	            keyBits &= ~KEY_UP;
	            break;
	        case LEFT:
	            keyBits &= ~KEY_LEFT;
	            break;
	        case RIGHT:
	            keyBits &= ~KEY_RIGHT;
	            break;
	        case DOWN:
	            keyBits &= ~KEY_DOWN;
	            break;
	        case 8:
	        	keyBits &= ~KEY_1;
	        	break;
	        case 9:
	        	keyBits &= ~KEY_2;
	        	break;
	        case 10:
	        	keyBits &= ~KEY_3;
	        	break;
	        case 11:
	        	keyBits &= ~KEY_4;
	        	break;
	        case 12:
	        	keyBits &= ~KEY_5;
	        	break;
	        default:
	            break;
        }
    }

}
