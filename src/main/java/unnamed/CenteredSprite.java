/*
 * Draws an atlas region at its untrimmed size, centred on the origin, with opaque white tint and
 * no scaling; the trim offset puts the packed pixels back where they sat in the full frame.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class CenteredSprite extends Drawable2 {
    private MainGame game;
    private TextureAtlas.AtlasRegion region;

    public CenteredSprite(MainGame game, TextureAtlas.AtlasRegion region) {
        this.game = game;
        this.region = region;
    }

    @Override
    public final void draw(SpriteBatch batch) {
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        batch.draw(this.region, this.originX + (float) this.region.offsetX - (float) this.region.originalWidth / 2.0F, this.originY + (float) this.region.offsetY - (float) this.region.originalHeight / 2.0F, (float) this.region.packedWidth, (float) this.region.packedHeight);
    }
}
