/*
 * Drives CHRDraw's entry points on the sample font and checks what they print or paint. Before
 * each test System.out and System.err go to byte buffers that the tests read back, and afterwards
 * the saved streams return. The window test paints its TextLine into an image and probes pixels;
 * the bad-file test writes damaged copies to temporary files and expects main to print a trace
 * with no frame shown.
 */
package onebit.chrdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the program's jobs on the sample font, capitals H to L. Needs a display (xvfb-run).
 */
public class CHRDrawTest {
	static final String SAMPLE = "src/test/resources/sample.chr";

	/**
	 * Saved by capture so restore can send output back to the console; without it every later test
	 * would write into these buffers.
	 */
	PrintStream systemOut, systemErr;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	ByteArrayOutputStream err = new ByteArrayOutputStream();

	@Before
	public void capture() {
		systemOut = System.out;
		systemErr = System.err;
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void restore() {
		System.setOut(systemOut);
		System.setErr(systemErr);
	}

	@Test
	public void noArgumentsPrintsUsage() {
		CHRDraw.main();
		assertTrue(out.toString().contains("Usage: java -jar chrdraw.jar <chr_file> [<example_text>]"));
	}

	@Test
	public void infoPrintsHeaderFieldsAndCharacterRange() throws IOException {
		CHRDraw.info(CHRDraw.load(SAMPLE));
		// Each line is matched with its newline, so a field must end its line exactly, including
		// the trailing space after BGI.
		String[] lines = {"Font type: BGI ", "Font name: Smpl", "Internal font name: SAMP",
				"Description: CHRDraw sample font, capitals H to L", "Driver version: 1.0", "Scan flag: 0",
				"Signature: +", "Origin to baseline distance: 0", "Origin to bottom descender distance: -7",
				"Origin to top of capital distance: 24", "Character range: H(48)..L(4c)"};
		for (String line : lines) {
			assertTrue(line, out.toString().contains(line + "\n"));
		}
	}

	@Test
	public void windowDrawsTextWithGlyphStrokes() throws IOException {
		// '?' has no glyph: it draws nothing and takes no width, so I starts where H's 16 end.
		CHRDraw frame = new CHRDraw(CHRDraw.load(SAMPLE), "H?IJ");
		try {
			frame.pack();
			TextLine picture = (TextLine) frame.getContentPane().getComponent(0);
			assertEquals(new Dimension(16 + 8 + 14, 24 + 7 + 1), picture.getPreferredSize());

			BufferedImage image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
			picture.paint(image.getGraphics());
			// The bottom row holds the descender, 7 below y = 0.
			int row = picture.getHeight() - 1 - 7 - 20;
			assertTrue("H's left stem", isBlue(image, 2, row));
			assertTrue("I's stem after H", isBlue(image, 16 + 4, row));
			assertFalse("I's stem at the origin", isBlue(image, 4, row));
			// Row 4 + 24 is y = -4, where J's stroke from (12,-4) to (2,-4) runs; x = 24 + 7 lies
			// on it.
			assertTrue("J's hook below the baseline", isBlue(image, 24 + 7, row + 20 + 4));
		} finally {
			frame.dispose();
		}
	}

	static boolean isBlue(BufferedImage image, int x, int y) {
		// Masks off the alpha byte that getRGB returns, leaving pure blue.
		return (image.getRGB(x, y) & 0xFFFFFF) == 0x0000FF;
	}

	@Test
	public void badFilesPrintTraceAndOpenNoWindow() throws IOException {
		byte[] sample = new byte[(int) new File(SAMPLE).length()];
		FileInputStream in = new FileInputStream(SAMPLE);
		assertEquals(sample.length, in.read(sample));
		in.close();
		byte[] badSignature = sample.clone();
		badSignature[1] = 'X';
		byte[] badMarker = sample.clone();
		// The marker 01 00 follows the description's 0x1A, header size, name, data size and version.
		badMarker[0x37] = 2;
		// Half the file makes the reader run out of bytes partway through the font.
		byte[] truncated = Arrays.copyOf(sample, sample.length / 2);

		main(new File(SAMPLE + ".missing").getPath(), "java.io.FileNotFoundException");
		main(copy(badSignature), "java.io.IOException: Bad CHR signature");
		main(copy(badMarker), "java.io.IOException: Incorrect marker");
		main(copy(truncated), "java.io.EOFException");
	}

	void main(String filename, String trace) {
		err.reset();
		CHRDraw.main(filename);
		String printed = err.toString();
		// A printed trace starts with the exception's text, and the frame line shows main printed
		// it.
		assertTrue(printed, printed.startsWith(trace) && printed.contains("\tat onebit.chrdraw.CHRDraw.main("));
		// Frames from earlier tests are listed too; all of them must stay hidden.
		for (Frame frame : Frame.getFrames()) {
			assertFalse(filename, frame.isVisible());
		}
	}

	static String copy(byte[] data) throws IOException {
		File file = File.createTempFile("chrdraw", ".chr");
		file.deleteOnExit();
		FileOutputStream os = new FileOutputStream(file);
		os.write(data);
		os.close();
		return file.getPath();
	}
}
