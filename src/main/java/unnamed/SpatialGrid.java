/*
 * Buckets enemies into a fixed 22 by 12 grid of cells about 87.27 by 90 units, about 1920 by 1080
 * in all, so nearby-enemy lookups only scan a few cells. cellAt maps a point to its bucket,
 * queryNear gathers the enemies in every cell touched by a square around a point, and debugDraw
 * outlines the grid.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;

public final class SpatialGrid {
    private MainGame game;
    public float cellWidth;
    public float cellHeight;

    public int columns;
    public int rows;
    public Array<Enemy>[][] cells;
    /**
     * Reused by queryNear and cleared on each call, so results must be used before the next query.
     */
    private Array<Enemy> queryResult;
    public IntSet seenIds;
    public Array<Enemy> allItems;
    public IntSet ids;
    public int cursorX;
    public int cursorY;

    public static Rectangle tempRect = new Rectangle();
    public int tileX;
    public int tileY;

    public SpatialGrid(MainGame game) {
        this.game = game;
        this.cellWidth = 87.27273f;
        this.cellHeight = 90f;

        this.columns = 22;
        this.rows = 12;

        this.cells = new Array[this.columns][this.rows];
        for (int i = 0; i < this.cells.length; ++i) {
            for (int j = 0; j < this.cells[0].length; ++j) {
                this.cells[i][j] = new Array(128);
            }
        }

        this.queryResult = new Array(256);
        this.seenIds = new IntSet(256);
        this.allItems = new Array(256);
        this.ids = new IntSet();
    }

    /**
     * Returns null outside the grid. Because the int cast truncates toward zero, x values just
     * below 0 still map to column 0.
     */
    public final Array<Enemy> cellAt(float x, float y) {
        int tileX = (int) (x / this.cellWidth);
        int tileY = (int) (y / this.cellHeight);

        if (tileX < 0 || tileX >= this.columns || tileY < 0 || tileY >= this.rows) {
            return null;
        }

        return this.cells[tileX][tileY];
    }

    /**
     * The result is unfiltered by distance: every enemy in a cell the square touches is included.
     * One enemy can sit in several cells, so seenIds keeps each hashCode once.
     */
    public final Array<Enemy> queryNear(float centerX, float centerY, float radius) {
        this.queryResult.clear();
        this.seenIds.clear();

        int minX = (int) ((centerX - radius) / this.cellWidth);
        int maxX = (int) ((centerX + radius) / this.cellWidth);
        int minY = (int) ((centerY - radius) / this.cellHeight);
        int maxY = (int) ((centerY + radius) / this.cellHeight);

        for (int x = minX; x <= maxX; ++x) {
            for (int y = minY; y <= maxY; ++y) {

                if (x >= 0 && x < this.columns && y >= 0 && y < this.rows) {
                    for (int i = 0; i < this.cells[x][y].size; ++i) {
                        Enemy actor = this.cells[x][y].get(i);

                        if (this.seenIds.add(actor.hashCode())) {
                            this.queryResult.add(actor);
                        }
                    }
                }
            }
        }

        return this.queryResult;
    }

    public final void debugDraw(ShapeRenderer renderer) {
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(Color.BLUE);

        for (int x = 0; x < this.cells.length; ++x) {
            for (int y = 0; y < this.cells[0].length; ++y) {
                renderer.rect((float) x * this.cellWidth, (float) y * this.cellHeight, this.cellWidth, this.cellHeight);
            }
        }

        renderer.setColor(Color.WHITE);

        // A second pass redraws occupied cells in white over the blue outlines.
        for (int x = 0; x < this.cells.length; ++x) {
            for (int y = 0; y < this.cells[0].length; ++y) {
                if (this.cells[x][y].size > 0) {
                    renderer.rect((float) x * this.cellWidth, (float) y * this.cellHeight, this.cellWidth, this.cellHeight);
                }
            }
        }

        renderer.end();
    }
}
