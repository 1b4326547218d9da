/*
 * Pairs an icon's id and name with one AnimationData and an in-game width and height, all set and
 * read through plain accessors.
 */
package unnamed;

public class IconConfig {

    private int id;

    private String name;

    /**
     * A single AnimationData kept by reference and null until set; the width and height below are
     * stored separately from its tile sizes and are not checked against them.
     */
    private AnimationData animation;

    private int ingame_width;

    private int ingame_height;

    public AnimationData getAnimation() {
        return animation;
    }

    public int getId() {
        return id;
    }

    public int getIngame_height() {
        return ingame_height;
    }

    public int getIngame_width() {
        return ingame_width;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(AnimationData animation) {
        this.animation = animation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIngame_height(int ingame_height) {
        this.ingame_height = ingame_height;
    }

    public void setIngame_width(int ingame_width) {
        this.ingame_width = ingame_width;
    }

    public void setName(String name) {
        this.name = name;
    }

}
