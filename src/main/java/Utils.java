import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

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

}
