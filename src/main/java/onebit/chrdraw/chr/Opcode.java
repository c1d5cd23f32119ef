package onebit.chrdraw.chr;

/**
 * Drawing commands that are entities of Glyphs
 */
public enum Opcode {
	/** 00 End of character */
	END,
	/** 01 Scan */
	DO_SCAN,
	/** 10 Move pointer to (x, y) */
	MOVE_POINTER,
	/** 11 Draw line to (x, y) */
	DRAW_TO;
}
