/*
 * Describes one animation: a type string, a texture name, a frame count and frame time, an invert
 * flag, and, for sheets, tile size and grid shape. Fields are read and written directly through
 * getters and setters with no checks, and unset ones keep Java defaults.
 */
package unnamed;

public class AnimationData {

    private String type;

    private String texture;

    private int frame_number;

    /**
     * A float with no unit or minimum enforced here; it reads 0 when never set.
     */
    private float frame_time;

    private boolean invert;

    /**
     * Nothing here ties is_sheet to the tile fields or checks the grid against frame_number. A 2
     * by 3 grid gives 6 tiles, yet frame_number can still be set to 8.
     */
    private boolean is_sheet;

    private int tile_width;

    private int tile_height;

    private int tile_rows;

    private int tile_cols;

    public int getFrame_number() {
        return frame_number;
    }

    public float getFrame_time() {
        return frame_time;
    }

    public String getTexture() {
        return texture;
    }

    public int getTile_cols() {
        return tile_cols;
    }

    public int getTile_height() {
        return tile_height;
    }

    public int getTile_rows() {
        return tile_rows;
    }

    public int getTile_width() {
        return tile_width;
    }

    public String getType() {
        return type;
    }

    public boolean isInvert() {
        return invert;
    }

    public boolean isIs_sheet() {
        return is_sheet;
    }

    public void setFrame_number(int frame_number) {
        this.frame_number = frame_number;
    }

    public void setFrame_time(float frame_time) {
        this.frame_time = frame_time;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public void setIs_sheet(boolean is_sheet) {
        this.is_sheet = is_sheet;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setTile_cols(int tile_cols) {
        this.tile_cols = tile_cols;
    }

    public void setTile_height(int tile_height) {
        this.tile_height = tile_height;
    }

    public void setTile_rows(int tile_rows) {
        this.tile_rows = tile_rows;
    }

    public void setTile_width(int tile_width) {
        this.tile_width = tile_width;
    }

    public void setType(String type) {
        this.type = type;
    }

}
