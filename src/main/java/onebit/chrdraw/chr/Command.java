/*
 * One decoded stroke step: an opcode plus a signed coordinate pair in -64..63 from FontFactory.
 */
package onebit.chrdraw.chr;

public class Command {
	Opcode opcode;
	Integer x;
	Integer y;

	public Command(Opcode opcode, Integer x, Integer y) {
		this.opcode = opcode;
		this.x = x;
		this.y = y;
	}

	public Opcode getOpcode() {
		return opcode;
	}

	public Integer getX() {
		return x;
	}

	public Integer getY() {
		return y;
	}

}
