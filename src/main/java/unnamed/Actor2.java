/*
 * Common contract for placeable battlefield actors: placement, positioning, a per-frame update
 * with a boolean result, range and debug drawing, hitbox access and removal.
 */
package unnamed;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public interface Actor2 {
	void step();

	void setPosition(float x, float y);

	void drawRange(ShapeRenderer sr);

	boolean update(float deltaTime);

	void drawDebug(ShapeRenderer sr);

	boolean engage();

	void markArrived();

	PlacedItem getSpawnData();

	void kill();

	Drawable2 asEntity();

	Rectangle getHitbox();

	float getX();

	float getY();
}
