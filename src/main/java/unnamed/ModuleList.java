/*
 * Wraps a libGDX Array of ModuleData, which is null until setModules is called.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class ModuleList {

	private Array<ModuleData> modules;

	public Array<ModuleData> getModules() {
		return modules;
	}

	public void setModules(Array<ModuleData> modules) {
		this.modules = modules;
	}
}
