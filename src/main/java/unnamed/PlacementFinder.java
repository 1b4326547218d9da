/*
 * Searches outward from an actor's current hitbox for a spot that overlaps no hitbox in
 * game.pendingEffects, walking rings 5 units apart, and clamps coordinates to a fixed play area.
 * findFreePosition works in the shared sourceBounds and candidateBounds rectangles and returns one
 * shared Vector2 that later successful calls overwrite, so a caller needs to copy it before
 * searching again.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.renneno.grimdefender.base.GameData;

// Finds a free placement position for placed items.
public final class PlacementFinder {
    public MainGame game;
    public TextureRegion icon;
    private Vector2 position = new Vector2();
    private Rectangle bounds = new Rectangle();
    private Rectangle sourceBounds = new Rectangle();
    private Rectangle candidateBounds = new Rectangle();
    public boolean valid = false;
    public Rectangle playArea;

    public PlacementFinder(MainGame game) {
        this.game = game;
        // The area starts at x 500 and is 400 wide; vertically it runs from headerHeight - 20 up
        // to headerHeight - 20 + fieldWidth - headerHeight + 21 = fieldWidth + 1.
        this.playArea = new Rectangle(500, game.levelManager.headerHeight - 20, 400, game.levelManager.fieldWidth - game.levelManager.headerHeight + 21);
    }

    // Finds the next position to place the item at with a spiral search method.
    // Returns null if none found.
    public Vector2 findFreePosition(Actor2 actor) {
        // safety caps the search at 5000 iterations, out-of-bounds skips included, after which it
        // gives up and returns null.
        int safety = 0;
        float distance = 5;
        float angleStep = 0;
        sourceBounds.set(actor.getHitbox());
        candidateBounds.set(sourceBounds);
        // If the actor's own spot is already free the loop never runs and its current corner is
        // returned.
        boolean freePosition = isAreaFree(sourceBounds);
        while (!freePosition) {
            safety++;
            if (safety > 5000) {
                break;
            }

            // Loop through spiral positions.
            if (angleStep >= 360) {
                distance += 5;
                angleStep = 0;
            }
            float offsetX = distance * MathUtils.cosDeg(angleStep);
            float offsetY = distance * MathUtils.sinDeg(angleStep);
            candidateBounds.set(sourceBounds);
            candidateBounds.x += offsetX;
            candidateBounds.y += offsetY;

            // Check the new position.
            if (actor.getSpawnData().type == GameData.ItemType.TRAP_PALISADE) {
                // Palisades test a point at the hitbox's horizontal middle, 30 below its top edge
                // when y plus the offset exceeds 540 and 30 above its bottom otherwise, shifted by
                // the offset.
                if (!playArea.contains(actor.getHitbox().x + actor.getHitbox().width / 2 + offsetX,
                        (actor.getHitbox().y + offsetY > 540 ?
                                actor.getHitbox().y + actor.getHitbox().height - 30 :
                                actor.getHitbox().y + 30) + offsetY)) {
                    // Skip a bit if the new position is out of bounds.
                    angleStep += MathUtils.random(20f, 30f);
                    continue;
                }
            } else {
                // Other items test the entity's originY plus depthOffset, shifted by the offset,
                // instead of a hitbox edge.
                if (!playArea.contains(actor.getHitbox().x + actor.getHitbox().width / 2 + offsetX,
                        actor.asEntity().originY + actor.asEntity().depthOffset + offsetY)) {
                    // Skip a bit if the new position is out of bounds.
                    angleStep += MathUtils.random(20f, 30f);
                    continue;
                }
            }
            // Only candidates whose test point lies in playArea reach the overlap check.
            freePosition = isAreaFree(candidateBounds);
            if (!freePosition) {
                // Skip a bit if it's blocked.
                angleStep += MathUtils.random(20f, 30f);
            }
        }

        if (freePosition) {
            // The returned position is the lower-left corner of the free rectangle, not its
            // center.
            position.x = candidateBounds.x;
            position.y = candidateBounds.y;
            return position;
        } else {
            return null;
        }
    }

    /**
     * Any overlap with a pendingEffects hitbox blocks the area; an empty list means every area is
     * free.
     */
    private boolean isAreaFree(Rectangle rectangle) {
        for (Actor2 actor : game.pendingEffects) {
            if (rectangle.overlaps(actor.getHitbox())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pins x to playArea.x .. playArea.x + width, e.g. 950 becomes 900 and 450 becomes 500.
     */
    public float clampX(float x) {
        if (x > playArea.x + playArea.width) {
            return playArea.x + playArea.width;
        } else if (x < playArea.x) {
            return playArea.x;
        } else {
            return x;
        }
    }

    /**
     * Pins y the same way between playArea.y and playArea.y + height.
     */
    public float clampY(float y) {
        if (y > playArea.y + playArea.height) {
            return playArea.y + playArea.height;
        } else if (y < playArea.y) {
            return playArea.y;
        } else {
            return y;
        }
    }
}
