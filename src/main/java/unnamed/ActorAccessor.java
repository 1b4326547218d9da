/*
 * Lets the Tween Engine read and write properties of a scene2d Actor as float arrays, chosen by an
 * integer tween type. getValues copies the current values into the buffer and returns how many
 * slots it filled. setValues writes interpolated values back in the same slot order, so for each
 * type the two switches must agree on count and order.
 */
package unnamed;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor {
	/**
	 * Type codes are not declared in numeric order (X is 3, XY 5, WH 6, OXY 7, WH2 8). Each must
	 * stay unique because a single switch dispatches on them.
	 */
	public static final int Y = 0;
	public static final int RGB = 1;
	public static final int ALPHA = 2;
    public static final int XY = 5;
	public static final int X = 3;
	public static final int ROTATE = 4;
    public static final int OXY = 7;
    public static final int WH = 6;
    public static final int WH2 = 8;

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		Actor actor = (Actor)target;
		switch (tweenType) {
		case ALPHA:
			returnValues[0] = actor.getColor().a;
			return 1;
		case Y:
			returnValues[0] = actor.getY();
			return 1;
		case X:
			returnValues[0] = actor.getX();
			return 1;
		case ROTATE:
            returnValues[0] = actor.getRotation();
			return 1;
        case XY:
            returnValues[0] = actor.getX();
            returnValues[1] = actor.getY();
            return 2;
        case WH:
            returnValues[0] = actor.getWidth();
            returnValues[1] = actor.getHeight();
            return 2;
        // WH2 reads width and height exactly as WH does.
        case WH2:
            returnValues[0] = actor.getWidth();
            returnValues[1] = actor.getHeight();
            return 2;
        case OXY:
            returnValues[0] = actor.getOriginX();
            returnValues[1] = actor.getOriginY();
            return 2;
		case RGB:
			returnValues[0] = actor.getColor().r;
			returnValues[1] = actor.getColor().g;
			returnValues[2] = actor.getColor().b;
			return 3;


		// An unknown type trips the assertion when assertions are enabled, and otherwise reports
		// -1 values.
		default: assert false; return -1;
		}
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		Actor actor = (Actor)target;
		switch (tweenType) {
		case ALPHA:
			// Only alpha changes; the current r, g and b are passed back unchanged.
			actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, newValues[0]);
			break;
		case Y:
			actor.setY(newValues[0]);
			break;
		case X:
			actor.setX(newValues[0]);
			break;
		case ROTATE:
            actor.setRotation(newValues[0]);
            break;
		case XY:
			actor.setX(newValues[0]);
			actor.setY(newValues[1]);
			break;
        case WH:
            actor.setWidth(newValues[0]);
            actor.setHeight(newValues[1]);
            break;
        case OXY:
            actor.setOriginX(newValues[0]);
            actor.setOriginY(newValues[1]);
            break;
        case WH2:
            actor.setWidth(newValues[0]);
            actor.setHeight(newValues[1]);
            break;
		case RGB:
			actor.setColor(newValues[0], newValues[1], newValues[2], actor.getColor().a);
            break;

		default: assert false; break;
		}	
	}
}
