/*
 * Draws an atlas region with its bottom-left corner at the origin, scaled on each axis, with the
 * trim offset scaled as well.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class RegionSprite extends Drawable2 {
    public TextureAtlas.AtlasRegion region;
    public float scaleX;
    public float scaleY;

    public RegionSprite(final TextureRegion region) {
        // The cast means the region passed in must really be an AtlasRegion, or the constructor
        // throws ClassCastException.
        this.region = (TextureAtlas.AtlasRegion) region;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    @Override
    public final void draw(final SpriteBatch batch) {
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        batch.draw(this.region, this.originX + this.region.offsetX * this.scaleX, this.originY + this.region.offsetY * this.scaleY, this.region.packedWidth * this.scaleX, this.region.packedHeight * this.scaleY);
    }
}
