/*
 * Recycles Projectile objects, reserving room for 1024 freed ones and building new ones bound to
 * the game.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class ProjectilePool extends Pool<Projectile> {

	private MainGame game;
	
	public ProjectilePool(MainGame game) {
		super(1024);
		this.game = game;
	}
	
	@Override public final Projectile newObject() {
		return new Projectile(game);
	}
}
