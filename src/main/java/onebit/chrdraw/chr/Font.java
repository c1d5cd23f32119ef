/*
 * Holds the values FontFactory parsed from one .CHR file; there are no setters, so after
 * construction the object is only read, by the info printout and by the drawing and width code.
 * getCharacters returns the stored map itself, so every caller shares the map the factory built.
 */
package onebit.chrdraw.chr;

import java.util.Map;

/**
 * Parsed .CHR header fields plus glyphs keyed by character. Each numeric header field comes from
 * one byte. The bottom descender lies below the origin, so it is signed; the others lie in
 * 0..255.
 */
public class Font {
	/**
	 * Four characters read just after the file signature.
	 */
	String fontType;

	Integer driverMajorVersion;
	Integer driverMinorVersion;
	/**
	 * A single header byte held as a character.
	 */
	Character signature;
	Integer scanFlag;
	String description;
	String internalFontname;
	String fontname;
	/**
	 * Together with the bottom descender this sets how many rows the drawing needs.
	 */
	Integer originToTopOfCapital;
	Integer originToBaseLine;
	Integer originToBottomDescender;

	/**
	 * Keyed by character code; a character with no entry has no glyph, and the width and drawing
	 * code skip it.
	 */
	Map<Character,Glyph> characters;

	public Font(String fontType, String description, String internalFontname, Integer driverMajorVersion, Integer driverMinorVersion, Character signature, Integer scanFlag, String fontname, Integer originToTopOfCapital, Integer originToBaseLine, Integer originToBottomDescender, Map<Character, Glyph> characters) {
		this.fontType = fontType;
		this.description = description;
		this.internalFontname = internalFontname;
		this.driverMajorVersion = driverMajorVersion;
		this.driverMinorVersion = driverMinorVersion;
		this.signature = signature;
		this.fontname = fontname;
		this.scanFlag = scanFlag;
		this.originToTopOfCapital = originToTopOfCapital;
		this.originToBaseLine = originToBaseLine;
		this.originToBottomDescender = originToBottomDescender;
		this.characters = characters;
	}

	public Map<Character, Glyph> getCharacters() {
		return characters;
	}

	public String getFontType() {
		return fontType;
	}
	public Integer getDriverMajorVersion() {
		return driverMajorVersion;
	}

	public Integer getDriverMinorVersion() {
		return driverMinorVersion;
	}

	public String getDescription() {
		return description;
	}

	public String getInternalFontname() {
		return internalFontname;
	}

	public String getFontname() {
		return fontname;
	}

	public Integer getOriginToTopOfCapital() {
		return originToTopOfCapital;
	}

	public Integer getOriginToBaseLine() {
		return originToBaseLine;
	}

	public Integer getOriginToBottomDescender() {
		return originToBottomDescender;
	}

	public Character getSignature() {
		return signature;
	}

	public Integer getScanFlag() {
		return scanFlag;
	}
}
