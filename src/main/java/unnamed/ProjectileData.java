/*
 * Describes one projectile type: its size, both a texture name and an AnimationData field for its
 * look, and float settings named hitpointX and rotating. Fields are only stored and returned, and
 * no accessor validates them.
 */
package unnamed;

public final class ProjectileData {

	private int id;
	private String name;
	private int ingame_width;
	private int ingame_height;
	/**
	 * The isAnimated flag and the texture and animation fields are set independently. Nothing here
	 * clears one when another is set, so all of them may hold values at once.
	 */
	private boolean isAnimated;
	private String texture;
	private AnimationData animation;
	private float hitpointX;
	private float rotating;
	private boolean isParabola;
	
	
	public final int getId() {
		return id;
	}
	public final void setId(final int id) {
		this.id = id;
	}
	public final String getName() {
		return name;
	}
	public final void setName(final String name) {
		this.name = name;
	}
	public final int getIngame_width() {
		return ingame_width;
	}
	public final void setIngame_width(final int ingame_width) {
		this.ingame_width = ingame_width;
	}
	public final int getIngame_height() {
		return ingame_height;
	}
	public final void setIngame_height(final int ingame_height) {
		this.ingame_height = ingame_height;
	}
	/**
	 * The accessors for the is-prefixed booleans drop the prefix from the field name, giving
	 * isAnimated() with setAnimated() and isParabola() with setParabola().
	 */
	public final boolean isAnimated() {
		return isAnimated;
	}
	public final void setAnimated(final boolean isAnimated) {
		this.isAnimated = isAnimated;
	}
	public final String getTexture() {
		return texture;
	}
	public final void setTexture(final String texture) {
		this.texture = texture;
	}
	public final AnimationData getAnimation() {
		return animation;
	}
	public final void setAnimation(final AnimationData animation) {
		this.animation = animation;
	}
	public final float getHitpointX() {
		return hitpointX;
	}
	public final void setHitpointX(final float hitpointX) {
		this.hitpointX = hitpointX;
	}
	public final float getRotating() {
		return rotating;
	}
	public final void setRotating(final float rotating) {
		this.rotating = rotating;
	}
	public final boolean isParabola() {
		return isParabola;
	}
	public final void setParabola(final boolean isParabola) {
		this.isParabola = isParabola;
	}
	
}
