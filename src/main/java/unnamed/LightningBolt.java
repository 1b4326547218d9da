/*
 * Builds and fades one jagged lightning line made of pooled LightningSegment pieces. generate
 * replaces any previous segments with a randomly offset polyline that starts exactly at the origin
 * and ends exactly at the destination. draw then renders every segment with a shared color whose
 * alpha falls each call until the bolt reports it is finished.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public final class LightningBolt {
    private Array<LightningSegment> segments;
    private MainGame game;
    private float alpha;

    public LightningBolt(final MainGame g) {
        this.game = g;
        this.segments = new Array<LightningSegment>();
    }

    /**
     * Returns each segment to the game's segment pool; generate calls this first so a reused bolt
     * does not keep old segments.
     */
    public final void clear() {
        for (final LightningSegment ls : this.segments) {
            this.game.pools.segmentPool.free(ls);
        }
        this.segments.clear();
    }

    public final void generate(final float originX, final float originY, final float destX, final float destY, final float variance, final float width, final float segmentSize) {
        this.clear();
        this.alpha = 1.0f;
        final float totalLength = (float)Math.sqrt(Math.pow(destX - originX, 2.0) + Math.pow(destY - originY, 2.0));
        float segW = segmentSize;
        float segV = variance;
        // Bolts shorter than 200 units halve both segment length and jitter, giving finer detail.
        if (totalLength < 200.0f) {
            segW /= 2.0f;
            segV /= 2.0f;
        }
        // Segment count is truncated: 300 units at 40 per segment gives 7; 100 units uses 20-unit
        // segments and gives 5.
        final int amount = (int)(totalLength / segW);
        final float xStep = (destX - originX) / amount;
        final float yStep = (destY - originY) / amount;
        // Shorter than one segment: a single straight piece from origin to destination; the loop
        // does not run, so the steps go unused.
        if (amount == 0) {
            final LightningSegment ls = (LightningSegment)this.game.pools.segmentPool.obtain();
            ls.set(originX, originY, destX, destY, MathUtils.random(width - 5.0f, width + 5.0f));
            this.segments.add(ls);
        }
        float prevX = 0.0f;
        float prevY = 0.0f;
        for (int i = 0; i < amount; ++i) {
            final float xPos = originX + i * xStep;
            final float yPos = originY + i * yStep;
            float start1X = 0.0f;
            float start1Y = 0.0f;
            float end1X = 0.0f;
            float end1Y = 0.0f;
            if (i == 0) {
                start1X = originX;
                start1Y = originY;
                end1X = originX + xStep + MathUtils.random(-segV, segV);
                end1Y = originY + yStep + MathUtils.random(-segV, segV);
                prevX = end1X;
                prevY = end1Y;
                // A one-segment bolt must still reach the destination, so its jittered end is
                // replaced by it.
                if (amount == 1) {
                    end1X = destX;
                    end1Y = destY;
                    prevX = end1X;
                    prevY = end1Y;
                }
            }
            else if (i == amount - 1) {
                start1X = prevX;
                start1Y = prevY;
                end1X = destX;
                end1Y = destY;
            }
            else {
                start1X = prevX;
                start1Y = prevY;
                // steer the bolt back toward the straight line once it drifts too far
                final float whiteSpace = segV * 4.0f;
                if (prevX > xPos + whiteSpace) {
                    end1X = prevX + xStep - MathUtils.random(0.0f, segV);
                }
                else if (prevX < xPos - whiteSpace) {
                    end1X = prevX + xStep + MathUtils.random(0.0f, segV);
                }
                else {
                    end1X = prevX + xStep + MathUtils.random(-segV, segV);
                }
                if (prevY > yPos + whiteSpace) {
                    end1Y = prevY + yStep - MathUtils.random(0.0f, segV);
                }
                else if (prevY < yPos - whiteSpace) {
                    end1Y = prevY + yStep + MathUtils.random(0.0f, segV);
                }
                else {
                    end1Y = prevY + yStep + MathUtils.random(-segV, segV);
                }
                prevX = end1X;
                prevY = end1Y;
            }
            final LightningSegment ls2 = (LightningSegment)this.game.pools.segmentPool.obtain();
            ls2.set(start1X, start1Y, end1X, end1Y, MathUtils.random(width - 5.0f, width + 5.0f));
            this.segments.add(ls2);
        }
    }

    public final boolean draw(final SpriteBatch batch, final Color baseColor) {
        boolean done = false;
        // Alpha drops 0.035 per call, so a bolt is drawn 28 times and the 29th call returns true
        // without drawing.
        this.alpha -= 0.035f;
        if (this.alpha <= 0.0f) {
            done = true;
        }
        else {
            // Writes into the caller's Color, whose alpha stays changed after this returns.
            baseColor.a = this.alpha;
            batch.setColor(baseColor);
            for (final LightningSegment ls : this.segments) {
                ls.draw(batch);
            }
        }
        return done;
    }
}
