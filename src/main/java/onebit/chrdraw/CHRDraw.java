/*
 * Command-line entry point that loads a .CHR font from the path in the first argument, prints its
 * header fields and character range to standard output, then opens a window whose only content is
 * a TextLine drawing the sample text in that font. The font is read through FontFactory from a
 * buffered file stream. With no arguments only the usage text is printed and no window opens. An
 * IOException while reading is printed, and then main returns without opening a window.
 */
package onebit.chrdraw;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JFrame;

import onebit.chrdraw.chr.Font;
import onebit.chrdraw.chr.FontFactory;
import onebit.chrdraw.chr.Glyph;

/** A demo of CHR file loading and time to draw some chars.
 */
public class CHRDraw extends JFrame {
	/**
	 * The text component fills the centre, so pack() in main sizes the frame from that component's
	 * preferred size; the 100 by 50 minimum keeps the frame usable for very short or empty text.
	 */
	public CHRDraw(Font font, String text) {
		super("Borland .CHR font drawing test  (c) 2009 jdoe");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setLayout(new BorderLayout(5, 5));

		TextLine picture = new TextLine(font, text);

		Container c = getContentPane();
		c.add(BorderLayout.CENTER, picture);

		setMinimumSize(new Dimension(100, 50));
	}

	/**
	 * FontFactory leaves the stream open, so the buffered stream and then the file stream are
	 * closed in finally blocks, whether parsing returns or throws.
	 */
	protected static Font load(String filename) throws FileNotFoundException, IOException {
		FileInputStream fis = new FileInputStream(filename);
		try {
			BufferedInputStream bis = new BufferedInputStream(fis);
			try {
				return FontFactory.load(bis);
			} finally {
				bis.close();
			}
		} finally {
			fis.close();
		}
	}

	protected static void help() {
		String text =
				"Borland .CHR font drawing test v.0.1, (c) 2009 jdoe\n"
						+ "Usage: java -jar chrdraw.jar <chr_file> [<example_text>]\n"
						+ "Draw <example_text> on screen using <chr_file> font file\n"
						+ "<example_text> is 'The quick brown fox jumps lazy dog.' by default.";
		System.out.println(text);
	}

	static void info(Font font) {
		String description = font.getDescription();
		Integer majorVersion = font.getDriverMajorVersion();
		Integer minorVersion = font.getDriverMinorVersion();
		String fontname = font.getFontname();
		String type = font.getFontType();
		String internal = font.getInternalFontname();
		Integer originToBaseLine = font.getOriginToBaseLine();
		Integer originToBottom = font.getOriginToBottomDescender();
		Integer originToTop = font.getOriginToTopOfCapital();
		Integer flag = font.getScanFlag();
		Character signature = font.getSignature();
		// The range starts inverted at 255..0 so the first glyph sets both ends; a font with no
		// glyphs prints 255..0 unchanged. Example: glyphs for 0x20..0x7E print " (20)..~(7e)".
		Character from = 255, to = 0;
		for (Glyph glyph : font.getCharacters().values()) {
			Character ch = glyph.getName();
			if (from > ch) {
				from = ch;
			}
			if (to < ch) {
				to = ch;
			}
		}
		
		System.out.println("Font type: "+ type);
		System.out.println("Font name: "+ fontname);
		System.out.println("Internal font name: "+ internal);
		System.out.println("Description: "+ description);
		System.out.println("Driver version: "+ majorVersion +"."+ minorVersion);
		System.out.println("Scan flag: "+ flag);
		System.out.println("Signature: "+ signature);
		System.out.println("Origin to baseline distance: "+ originToBaseLine);
		System.out.println("Origin to bottom descender distance: "+ originToBottom);
		System.out.println("Origin to top of capital distance: "+ originToTop);
		System.out.println(String.format("Character range: %c(%02x)..%c(%02x)", from, (int)from, to, (int)to));
	}

	/**
	 * @param args chrfilename [examplestring]
	 */
	public static void main(String... args) {
		// The first argument is the font path and an optional second one replaces the default
		// sample text; any later arguments are ignored.
		if (args.length > 0) {
			String chrFilename = null;
			String exampleText = "The quick brown fox jumps lazy dog.";

			Iterator<String> it = Arrays.asList(args).iterator();
			if (it.hasNext()) {
				chrFilename = it.next();
			} else {
				throw new RuntimeException("No .CHR font file");
			}
			if (it.hasNext()) {
				exampleText = it.next();
			}

			try {
				Font font = CHRDraw.load(chrFilename);

				info(font);

				CHRDraw chrDraw = new CHRDraw(font, exampleText);
				// pack() runs before setVisible so the frame opens at the text line's preferred
				// size.
				chrDraw.pack();
				chrDraw.setVisible(true);
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		} else {
			help();
		}
	}

}
