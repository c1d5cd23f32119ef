/*
 * Loads the sample font from the classpath and writes out J's stroke commands, checking each
 * command's opcode and its signed coordinates.
 */
package onebit.chrdraw.chr;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class FontFactoryTest {
	/** J of the sample font runs below the baseline to y = -4. */
	@Test
	public void commandsTakeOpcodeFromHighBitsAndSignExtendedCoordinates() throws IOException {
		Font font = FontFactory.load(getClass().getResourceAsStream("/sample.chr"));
		StringBuffer commands = new StringBuffer();
		for (Command command : font.getCharacters().get('J').getCommands()) {
			commands.append(command.getOpcode() + "(" + command.getX() + "," + command.getY() + ") ");
		}
		// The -4s show coordinates below the baseline come out negative.
		assertEquals("MOVE_POINTER(12,24) DRAW_TO(12,-4) DRAW_TO(2,-4) DRAW_TO(2,2) END(0,0) ", commands.toString());
	}
}
