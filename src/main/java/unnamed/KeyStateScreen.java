/*
 * Keeps a bit set of the game-action keys currently held, setting a bit on press and clearing it
 * on release. Each mask shifts 1 by the Canvas game-action code. Events that arrive while the
 * canvas is not shown are dropped before the superclass sees them. Rendering comes from
 * BufferedCanvas.
 */
package unnamed;

/**
 * This canvas tracks the pressed state of game-action keys as bits, unless
 * key handling is ignored
 */
public abstract class KeyStateScreen extends BufferedCanvas {
	
	private boolean keysIgnored;

	/**
	 * MIDP game-action codes run from 1 to 12, so every mask fits in an int; UP gives 2 and GAME_D
	 * gives 4096.
	 */
	public static final int KEY_UP =    1 << UP;
	public static final int KEY_DOWN =  1 << DOWN;
	public static final int KEY_LEFT =  1 << LEFT;
	public static final int KEY_RIGHT = 1 << RIGHT;

	public static final int KEY_FIRE = 1 << FIRE;
	public static final int KEY_GAME_A = 1 << GAME_A;
	public static final int KEY_GAME_B = 1 << GAME_B;
	public static final int KEY_GAME_C = 1 << GAME_C;
	public static final int KEY_GAME_D = 1 << GAME_D;
	
	/**
	 * Holding UP and FIRE gives 2 | 256 = 258; releasing FIRE clears only its own bit and leaves
	 * 2.
	 */
	private int keyBits = 0;
	
	public KeyStateScreen() {
		this(false);
	}
	
	public KeyStateScreen(boolean keysIgnored) {
		this.keysIgnored = keysIgnored;
	}
    
    public void keyPressed(int key) {
    	
    	// While another screen is current, the superclass handler is skipped as well.
    	if(!isShown()) {
    		return;
    	}
    	
    	super.keyPressed(key);
    	
    	// The superclass has already seen the key at this point, so ignoring keys only freezes the
    	// bits.
    	if(keysIgnored) {
    		return;
    	}
    	
        // getGameAction returns 0 for a key with no game action, which falls to default and leaves
        // the bits unchanged.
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
	        case FIRE:
	        	keyBits |= KEY_FIRE;
	        	break;
	        case GAME_A:
	        	keyBits |= KEY_GAME_A;
	        	break;
	        case GAME_B:
	        	keyBits |= KEY_GAME_B;
	        	break;
	        case GAME_C:
	        	keyBits |= KEY_GAME_C;
	        	break;
	        case GAME_D:
	        	keyBits |= KEY_GAME_D;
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
	        case FIRE:
	        	keyBits &= ~KEY_FIRE;
	        	break;
	        case GAME_A:
	        	keyBits &= ~KEY_GAME_A;
	        	break;
	        case GAME_B:
	        	keyBits &= ~KEY_GAME_B;
	        	break;
	        case GAME_C:
	        	keyBits &= ~KEY_GAME_C;
	        	break;
	        case GAME_D:
	        	keyBits &= ~KEY_GAME_D;
	        	break;
	        default:
	            break;
        }
    }

}
