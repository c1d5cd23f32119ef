/*
 * One character's advance width and stroke commands, built by FontFactory; drawing code replays
 * the commands in order, then advances by the width.
 */
package onebit.chrdraw.chr;

import java.util.Collection;

public class Glyph {
	Character name;
	Integer width;
	Collection<Command> commands;

	public Glyph(Character name, Integer width, Collection<Command> commands) {
		this.name = name;
		this.width = width;
		this.commands = commands;
	}

	public Collection<Command> getCommands() {
		return commands;
	}

	public Character getName() {
		return name;
	}

	public Integer getWidth() {
		return width;
	}
}
