/*
 * Tween Engine accessor for an OrthographicCamera: ZOOM tweens the zoom factor as one value and XY
 * the position's x and y as two, leaving z alone.
 */
package unnamed;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor implements TweenAccessor {
	public static final int ZOOM = 0;
    public static final int XY = 1;

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		OrthographicCamera cam = (OrthographicCamera)target;
		switch (tweenType) {
		case ZOOM:
			returnValues[0] = cam.zoom;
			return 1;
        case XY:
            returnValues[0] = cam.position.x;
            returnValues[1] = cam.position.y;
            return 2;

		// Unknown types assert, or return -1 with assertions off.
		default: assert false; return -1;
		}
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		OrthographicCamera cam = (OrthographicCamera)target;
		switch (tweenType) {
		case ZOOM:
			// Only the fields change; the camera's matrices follow when its owner calls update().
			cam.zoom = newValues[0];
			break;
        case XY:
            cam.position.x = newValues[0];
            cam.position.y = newValues[1];
            break;

		default: assert false; break;
		}	
	}
}
