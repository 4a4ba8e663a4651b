import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Utils {

	/**
	 * Only prints on failure; execution carries on.
	 */
	static void assertTrue(boolean expr, String msg) {

		if (!expr) {
			System.out.println("ASSERTION FAILED: "+msg);
		}
	}

	static void clipScreen(Graphics g) {

		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

		// Clip is fixed at 240 by 400 pixels.
		g.setClip(0, 0, 240, 400);
	}

	static int absValue(int value) {
		return value < 0 ? -value : value;
	}

	// Builds an image from encoded image bytes; format names the encoding and only PNG is read.
	static Image decodeImage(byte[] data, int format) {
		return Image.createImage(data, 0, data.length);
	}

	// Two bytes, low byte first.
	static int readLittleEndianShort(DataInputStream stream) throws IOException {
		int low = stream.readUnsignedByte();
		return low | stream.readUnsignedByte() << 8;
	}

}
