/*
 * Wraps a libGDX Array of ProjectileData behind a getter and setter; it is null until
 * setProjectiles runs.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class ProjectileList {

	private Array<ProjectileData> projectiles;

	public Array<ProjectileData> getProjectiles() {
		return projectiles;
	}

	public void setProjectiles(Array<ProjectileData> projectiles) {
		this.projectiles = projectiles;
	}

}
