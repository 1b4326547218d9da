/*
 * Holds one trap's catalog entry: display name and descriptions, a texture name and AnimationData,
 * in-game width and height, walk and attack Y points, a float range, a price array, and two
 * Integer Arrays for box and hitbox. Every accessor stores or returns its field unchanged, with no
 * validation. TrapCatalog keeps a list of these entries.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class TrapData {

    private float range;

    private int ingame_height;

    private int ingame_width;

    private String full_description;

    private int id;

    private String description;

    private String texture;

    private AnimationData animation;

    /**
     * box and hitbox are Integer Arrays with no length or element order enforced here, so code
     * that reads them must agree on how their entries are laid out.
     */
    private Array<Integer> box;

    private String name;

    private int attackPointY;

    private Array<Integer> hitbox;

    private int walkPointY;

    /**
     * Stored and returned by reference, so a caller that edits the returned array changes this
     * entry's price; no length is fixed here.
     */
    private int[] price;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final int[] getPrice() {
        return price;
    }

    public final void setPrice(int[] price) {
        this.price = price;
    }

    public final String getTexture() {
        return texture;
    }

    public final void setTexture(String texture) {
        this.texture = texture;
    }

    public final AnimationData getAnimation() {
        return animation;
    }

    /**
     * Stores the given AnimationData reference as is; a null value is accepted.
     */
    public final void setAnimation(AnimationData animationData) {
        animation = animationData;
    }

    public final int getIngame_width() {
        return ingame_width;
    }

    public final void setIngame_width(int ingame_width) {
        this.ingame_width = ingame_width;
    }

    public final int getIngame_height() {
        return ingame_height;
    }

    public final void setIngame_height(int ingame_height) {
        this.ingame_height = ingame_height;
    }

    public final int getWalkPointY() {
        return walkPointY;
    }

    public final void setWalkPointY(int walkPointY) {
        this.walkPointY = walkPointY;
    }

    public final int getAttackPointY() {
        return attackPointY;
    }

    public final void setAttackPointY(int attackPointY) {
        this.attackPointY = attackPointY;
    }

    public final float getRange() {
        return range;
    }

    public final void setRange(float range) {
        this.range = range;
    }

    public final Array<Integer> getBox() {
        return box;
    }

    public final void setBox(Array<Integer> box) {
        this.box = box;
    }

    public final Array<Integer> getHitbox() {
        return hitbox;
    }

    public final void setHitbox(Array<Integer> hitbox) {
        this.hitbox = hitbox;
    }

    public final String getFull_description() {
        return full_description;
    }

    public final void setFull_description(String full_description) {
        this.full_description = full_description;
    }
}
