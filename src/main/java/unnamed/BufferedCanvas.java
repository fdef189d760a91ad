package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws frames into an offscreen image sized to the canvas; paint only copies that image.
 */
public abstract class BufferedCanvas extends Canvas {

	private boolean dirty = false;

	private Image buffer;

	private Graphics bufferGraphics;

	public void paint(Graphics g) {
		g.drawImage(getBuffer(), 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	private Image getBuffer() {
		// Sized once on first use. invalidateBuffer drops it, so the next frame takes the current
		// size.
		if(buffer == null)
			buffer = Image.createImage(getWidth(), getHeight());
		return buffer;
	}

	private Graphics getBufferGraphics() {
		if(bufferGraphics == null) {
			bufferGraphics = getBuffer().getGraphics();
		}
		return bufferGraphics;
	}

	/**
	 * returns the buffer's graphics context, cleared to white and reset to
	 * black color, the default font and a solid stroke
	 */
	public final Graphics beginFrame() {
		
		// The context is reused across frames, so fill and state are reset every time.
		Graphics g = getBufferGraphics();
	
		// clears the canvas
		g.setColor(Color.WHITE.rgb);
		g.fillRect(0, 0, getWidth(), getHeight());
	
		// resets the font and colors
		g.setColor(Color.BLACK.rgb);
		g.setFont(Font.getDefaultFont());
		
		g.setStrokeStyle(Graphics.SOLID);
		
		return g;
	}

	/**
	 * begins a new frame then calls {@link #paintContent(Graphics)} and
	 * finally calls {@link #repaint()}
	 */
	public final void renderFrame() {
		// The buffer is complete before repaint, so paint shows the new frame.
		paintContent(beginFrame());
		repaint();
	}

	public abstract void paintContent(Graphics graphics);

	/**
	 * @return <code>true</code>, this canvas is always double buffered
	 */
	public boolean isDoubleBuffered() {
		return true;
	}

	/**
	 * marks the canvas dirty and drops the rendered buffer
	 */
	public final void invalidateBuffer() {
		dirty = true;
		buffer = null;
		bufferGraphics = null;
	}

	/**
	 * renders the canvas only if it is dirty; if it is dirty, calls
	 * {@link #renderFrame()}; then sets the canvas back to clean
	 */
	public final void renderIfDirty() {
		if(dirty)
			renderFrame();
		// Cleared either way, so a clean canvas stays clean.
		dirty = false;
	}

}
