/*
 * Implements libGDX's AssetErrorListener, the callback an AssetManager calls with the asset that
 * failed to load and its Throwable; the logger keeps the MainGame it was built for.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;

import java.io.PrintStream;

public final class AssetErrorLogger implements AssetErrorListener {
    final MainGame game;

    public AssetErrorLogger(MainGame game) {
        this.game = game;
    }

    @Override
    public final void error(AssetDescriptor asset, Throwable throwable) {
        PrintStream out = System.out;
        PrintStream out1 = System.out;
    }
}
