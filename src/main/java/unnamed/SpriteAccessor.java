/*
 * Tween Engine accessor for a Sprite: A tweens alpha, XY the position and ROTATION the rotation in
 * degrees, using one, two and one values.
 */
package unnamed;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor {
	/**
	 * Codes 0, 5 and 6 must stay distinct because a single switch dispatches on them.
	 */
	public static final int A = 0;
    public static final int XY = 5;
    public static final int ROTATION = 6;

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		Sprite sprite = (Sprite)target;
		switch (tweenType) {
		case A:
            returnValues[0] = sprite.getColor().a;
            return 1;
        case XY:
            returnValues[0] = sprite.getX();
            returnValues[1] = sprite.getY();
            return 2;
        case ROTATION:
            returnValues[0] = sprite.getRotation();
            return 1;

		default: assert false; return -1;
		}
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		Sprite sprite = (Sprite)target;
		switch (tweenType) {
		case A:
		    // Alpha changes alone; r, g and b are passed back as they are.
		    sprite.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, newValues[0]);
            break;
        case XY:
            // Only x and y move; size, origin and rotation are untouched.
            sprite.setX(newValues[0]);
            sprite.setY(newValues[1]);
            break;
        case ROTATION:
            sprite.setRotation(newValues[0]);
            break;

		default: assert false; break;
		}	
	}
}
