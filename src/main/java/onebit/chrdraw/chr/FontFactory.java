/*
 * Parses a little-endian Borland .CHR stroke font from a stream in one forward pass: signature,
 * description text up to ^Z, header size, name, file size and versions, padding up to the header
 * size, the font header, the per-character offset and width tables, and finally the stroke
 * commands. Reading never seeks, so every step relies on the steps before it having consumed
 * exactly their bytes. A short stream surfaces as an EOFException from DataInputStream, and a
 * wrong signature or marker as an IOException.
 */
package onebit.chrdraw.chr;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory for loading Borland .CHR fonts.
 */
public class FontFactory {
	/** Ведущие данные 0x4B50, 0x8 */
	static byte[] SIGNATURE = {'P', 'K', 8, 8};

	/** Loads font file from input stream. DataInput Stream is not closed.
	 */
	public static Font load(InputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		readSignature(dis);
		String fontType = readString(dis, 4);
		String description = readDescription(dis);
		// Counted from the start of the file; it sets how much padding to skip before the font
		// header.
		int headerSize = readUnsignedShort(dis);
		String internalFontname = readString(dis, 4);
		int fileSize = readUnsignedShort(dis);
		int driverMajorVersion = dis.readUnsignedByte();
		int driverMinorVersion = dis.readUnsignedByte();
		readMarker(dis);
		// Each subtracted term is a field already read: 4 signature bytes, 4 type bytes, the
		// description plus its ^Z, 2 for the header size, 4 name bytes, 2 for the file size, 1 and
		// 1 for the versions, 2 for the marker. Example: header size 128 with a 60-character
		// description leaves 47 pad bytes.
		readPad(dis, headerSize - SIGNATURE.length - fontType.length() - description.length() - 1 - 2
				- internalFontname.length() - 2 - 1 - 1 - 2);
		char signature = (char) dis.readUnsignedByte();
		int numberOfChars = readUnsignedShort(dis);
		dis.readUnsignedByte(); // undoc
		char firstChar = (char) dis.readUnsignedByte();
		int offsetToStrokeDefinitions = readUnsignedShort(dis);
		int scanFlag = dis.readUnsignedByte();
		int originToTopOfCapital = dis.readUnsignedByte();
		int originToBaseLine = dis.readUnsignedByte();
		// Read signed because the descender lies below the origin, so byte 0xF9 gives -7.
		int originToBottomDescender = dis.readByte();
		String fontname = readString(dis, 4);
		dis.readUnsignedByte(); // undoc
		// Both tables have one entry per character, in order starting at firstChar.
		int[] offsetsToCharacterDefinitions = readOffsetsToCharacterDefinitions(dis, numberOfChars);
		int[] widthsOfCharacters = readWidthsOfCharacters(dis, numberOfChars);
		// The file size minus the stroke offset marks where the last glyph ends, measured the same
		// way as the entries of the offset table.
		Map<Character,Glyph> characterDefinitions =
				readGlyphs(dis, firstChar, widthsOfCharacters, offsetsToCharacterDefinitions, fileSize - offsetToStrokeDefinitions);

		return new Font(fontType, description, internalFontname,
				driverMajorVersion, driverMinorVersion,
				signature,
				scanFlag, fontname,
				originToTopOfCapital, originToBaseLine, originToBottomDescender,
				characterDefinitions);
	}

	/** Reads and checks signature 0x4B50, 8 and throws an exception if it does not match.
	 */
	static void readSignature(DataInputStream dis) throws IOException {
		byte[] signature = new byte[SIGNATURE.length];
		dis.read(signature); // NB result.length unused
		if (!Arrays.equals(SIGNATURE, signature)) {
			throw new IOException("Bad CHR signature");
		}
	}

	/** Reads description text up to the ^Z terminator */
	static String readDescription(DataInputStream dis) throws IOException {
		StringBuffer buf = new StringBuffer();
		int ch;
		// The 0x1A terminator is consumed but not kept, which is the extra 1 in the padding count
		// in load.
		while ((ch = dis.readUnsignedByte()) != 0x1A) {
			buf.append((char)ch);
		}
		return buf.toString();
	}

	/** Reads text fixed-length string */
	static String readString(DataInputStream dis, int length) throws IOException {
		StringBuffer buf = new StringBuffer();
		for (int i=0; i<length; i++) {
			buf.append((char) dis.readUnsignedByte());
		}
		return buf.toString();
	}

	/** Reads and checks marker 0x100 */
	static void readMarker(DataInputStream dis) throws IOException {
		// File bytes 01 00, read low byte first, give 1.
		int marker = readUnsignedShort(dis);
		if (marker != 1) {
			throw new IOException("Incorrect marker 0x100");
		}
	}

	/** Skips pads of specified length */
	static void readPad(DataInputStream dis, int length) throws IOException {
		// A zero or negative length skips nothing.
		for (int i=0; i<length; i++) {
			dis.readUnsignedByte();
		}
	}

	/** Reads character definition offsets */
	static int[] readOffsetsToCharacterDefinitions(DataInputStream dis, int length) throws IOException {
		int[] offsets = new int[length];
		for (int i=0; i<length; i++) {
			offsets[i] = readUnsignedShort(dis);
		}
		return offsets;
	}

	/** Reads character widths */
	static int[] readWidthsOfCharacters(DataInputStream dis, int length) throws IOException {
		int[] widths = new int[length];
		for (int i=0; i<length; i++) {
			widths[i] = dis.readUnsignedByte();
		}
		return widths;
	}

	/** Read glyph definitions */
	static Map<Character,Glyph> readGlyphs(DataInputStream dis,
										   char firstChar,
										   int[] widthsOfCharacters,
										   int[] offsetsToCharacterDefinitions,
										   int offsetToEndOfDefinitions)
			throws IOException {
		Map<Character, Glyph> characterDefinitions = new HashMap<Character,Glyph>();
		for (int i=0; i<offsetsToCharacterDefinitions.length; i++) {
			// Keys run on from firstChar, so with firstChar 0x20 index 1 becomes '!'.
			char ch = (char)(firstChar + i);
			int width = widthsOfCharacters[i];
			// Each command is two bytes, so half the byte span between consecutive offsets is the
			// command count, e.g. offsets 0 and 10 give 5 commands; the last glyph ends at
			// offsetToEndOfDefinitions. The offsets only set lengths, and glyphs are read back to
			// back in table order.
			int length = (((i < offsetsToCharacterDefinitions.length - 1) ?
					offsetsToCharacterDefinitions[i+1] : offsetToEndOfDefinitions) - offsetsToCharacterDefinitions[i]) / 2;
			Collection<Command> commands = readCommands(dis, length);
			characterDefinitions.put(ch, new Glyph(ch, width, commands));
		}
		return characterDefinitions;
	}

	/** Reads glyph definition (commands for brush) */
	static Collection<Command> readCommands(DataInputStream dis, int length) throws IOException {
		Collection<Command> commands = new ArrayList<Command>();
		for (int i=0; i<length; i++) {
			int byte1 = dis.readUnsignedByte();
			int byte2 = dis.readUnsignedByte();

			// In each byte the low 7 bits hold a signed coordinate and the top bit holds one
			// opcode bit.
			int x = shrinkCoordinate(byte1);
			int y = shrinkCoordinate(byte2);
			Opcode opcode = makeOpcode(byte1, byte2);
			commands.add(new Command(opcode, x, y));
		}
		return commands;
	}

	/** Sign-extends the low 7 bits to [-64 .. 63] */
	static int shrinkCoordinate(int data) {
		// The shift left drops bit 7, the byte cast makes bit 6 the sign, and the arithmetic shift
		// right restores the scale. Example: 0xC5 has low bits 69 and gives -59; 0x05 gives 5.
		return (byte)(data<<1) >> 1;
	}

	/** Extracts opcodes from data */
	static Opcode makeOpcode(int byte1, int byte2) {
		// The top bit of byte1 becomes opcode bit 1 and the top bit of byte2 becomes bit 0, which
		// indexes the enum by declaration order. Example: 0x85, 0x83 give 3, DRAW_TO; 0x85, 0x03
		// give 2, MOVE_POINTER.
		return Opcode.values()[((byte1 & 0x80) | (byte2 >>> 1)) >>> 6];
	}

	/** Reads unsigned short (LSB first) */
	static int readUnsignedShort(DataInputStream dis) throws IOException {
		int byte1 = dis.readUnsignedByte();
		int byte2 = dis.readUnsignedByte();
		// Example: bytes 0x34 then 0x12 give 0x1234.
		return byte2<<8 | byte1;
	}

}
