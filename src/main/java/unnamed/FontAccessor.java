/*
 * Tween Engine accessor for a BitmapFont's alpha alone: type A reads the font colour's alpha as
 * one value and writes it back with r, g and b unchanged.
 */
package unnamed;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontAccessor implements TweenAccessor {
	public static final int A = 0;

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		BitmapFont font = (BitmapFont)target;
		switch (tweenType) {
		case A: 
			returnValues[0] = font.getColor().a;
			return 1;

		// Any other type asserts, or returns -1.
		default: assert false; return -1;
		}
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		BitmapFont font = (BitmapFont)target;
		switch (tweenType) {
		case A: 
			font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, newValues[0]);
			break;

		default: assert false; break;
		}	
	}
}
