package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public final class AnimatedShape {
    public MainGame game;

    public int[] leftPoints = {};
    public int[] topPoints = {};
    public int[] rightPoints = {};
    public int[] bottomPoints = {};
    public int[] offset = new int[2];

    public Animation<AtlasRegion> animation;
    public AtlasRegion region;
    public float targetWidth;
    public float targetHeight;
    public float scaleX;
    public float scaleY;

    public AnimatedShape(MainGame game) {
        this.game = game;
    }

    public final void init() {
        targetWidth = 25.0f;
        targetHeight = 45.0f;

        animation = game.gameData.castAnims.get(36);
        region = animation.getKeyFrame(0.0f);

        scaleX = targetWidth / region.originalWidth;
        scaleY = targetHeight / region.originalHeight;

        for (int i = 0; i < leftPoints.length; i++) {
            if (i % 2 != 0) {
                leftPoints[i] = 198 - leftPoints[i];
            }
        }

        for (int i = 0; i < bottomPoints.length; i++) {
            if (i % 2 != 0) {
                bottomPoints[i] = 198 - bottomPoints[i];
            }
        }

        for (int i = 0; i < rightPoints.length; i++) {
            if (i % 2 != 0) {
                rightPoints[i] = 198 - rightPoints[i];
            }
        }

        for (int i = 0; i < topPoints.length; i++) {
            if (i % 2 != 0) {
                topPoints[i] = 198 - topPoints[i];
            }
        }
    }
}
