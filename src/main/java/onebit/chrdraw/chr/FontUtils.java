package onebit.chrdraw.chr;

import java.util.Map;

public class FontUtils {
	/** Calculates drawing length of specified string using font file */
	public static int calculateStringWidth(Font font, String text) {
		int length = 0;
		Map<Character,Glyph> characters = font.getCharacters();
		for (int i=0; i<text.length(); i++) {
			Character ch = text.charAt(i);
			Glyph glyph = characters.get(ch);
			if (glyph != null) {
				length += glyph.getWidth();
			}
		}
		return length;
	}
}
