package onebit.chrdraw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import onebit.chrdraw.chr.Command;
import onebit.chrdraw.chr.Font;
import onebit.chrdraw.chr.FontUtils;
import onebit.chrdraw.chr.Glyph;

/**
 * Draws one line of text from glyph strokes. Each glyph starts where the previous glyph's width
 * ended.
 */
public class TextLine extends JComponent {
	protected Font font;
	protected String text;

	public TextLine(Font font, String text) {
		this.font = font;
		this.text = text;

		int width = FontUtils.calculateStringWidth(font, text);
		// Rows run from the bottom descender up to the capital top, so a top of 40 and a descender
		// of -7 give 48 rows.
		int height = font.getOriginToTopOfCapital() - font.getOriginToBottomDescender() + 1;
		setPreferredSize(new Dimension(width, height));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.BLUE);

		// The bottom row holds the descender, and y = 0 lies that far above it.
		int height = getHeight() + font.getOriginToBottomDescender();
		int x0 = 0;

		for (int i = 0; i < text.length(); i++) {
			// The pen restarts at the glyph origin for every character.
			int y = 0;
			int x = 0;
			Character ch = text.charAt(i);
			Glyph glyph = font.getCharacters().get(ch);
			// Characters without a glyph draw nothing and take no space, matching
			// calculateStringWidth.
			if (glyph != null) {
				for (Command command : glyph.getCommands()) {
					int tX = command.getX();
					int tY = command.getY();
					switch (command.getOpcode()) {
						case MOVE_POINTER:
							x = tX;
							y = tY;
							break;
						case DRAW_TO:
							// Font y grows upward, so it is flipped here.
							g.drawLine(x0+x, height-1 - y, x0+tX, height-1 - tY);
							x = tX;
							y = tY;
							break;
						case DO_SCAN: break;
						// END does not stop the loop, so later commands in the glyph still run.
						case END: break;
					}
				}
				x0 += glyph.getWidth();
			}
		}
	}
}
