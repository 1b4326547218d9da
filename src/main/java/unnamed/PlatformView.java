/*
 * Keeps the central platform, its optional top and bottom supports and the module sprites for
 * slots 0 to 2 turning together about sceneUpdater.center. updateSprites creates or re-textures
 * the sprites and must run before update relies on them. update aims via computeAim, turns toward
 * that angle at a capped speed and applies the result to every sprite present. Afterwards angle
 * holds the applied rotation, which AimedWeapon reads to place its weapons.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renneno.grimdefender.base.GameData;

public final class PlatformView {
    public float        angle;
    public Sprite       platform;
    public Sprite       bottomSupport;
    public Sprite       topSupport;
    public Sprite       firstModule;
    public Sprite       thirdModule;
    public Sprite       secondModule;
    public MainGame     game;

    /**
     * Static, so one size is shared by every instance; only the middle module uses it.
     */
    public static float     moduleSize = 84.0f;

    public final void updateSprites() {
        // supports
        if (game.sceneUpdater.hasTopSupport && topSupport == null) {
            // Supports are created once and are never re-textured or removed here.
            topSupport = new Sprite(game.skin.getRegion("ingame/platform_sup"));

            topSupport.setSize(80.0f, 80.0f);
            // The origin points back to the platform centre so the support orbits it. With a 128
            // platform the support's bottom is at cy+64, and origin y -64 lands at cy.
            topSupport.setOrigin(topSupport.getWidth()/2.0f, -platform.getHeight()/2.0f);
            topSupport.setPosition(game.sceneUpdater.center.x - topSupport.getWidth()/2.0f, game.sceneUpdater.center.y + platform.getHeight()/2.0f);
            topSupport.setRotation(0.0f);
        }
        if (game.sceneUpdater.hasBottomSupport && bottomSupport == null) {
            bottomSupport = new Sprite(game.skin.getRegion("ingame/platform_sup"));
            bottomSupport.flip(false, true);

            bottomSupport.setSize(80.0f, 80.0f);
            // Flipped and placed below, the support's pivot sits 80 + 64 above its bottom edge at
            // cy-144, again at the centre.
            bottomSupport.setOrigin(bottomSupport.getWidth()/2.0f, bottomSupport.getHeight() + platform.getHeight()/2.0f);
            bottomSupport.setPosition(game.sceneUpdater.center.x - bottomSupport.getWidth()/2.0f, game.sceneUpdater.center.y - platform.getHeight()/2.0f - bottomSupport.getHeight());
            bottomSupport.setRotation(0.0f);
        }

        // modules
        if (game.sceneUpdater.slots[0] != null && game.sceneUpdater.slots[0].type == GameData.ItemType.MODULE) {
            // An existing sprite is kept and only its region is swapped, so changing the module in
            // a slot shows the new texture.
            if (firstModule == null) firstModule = new Sprite(game.skin.getRegion(game.sceneUpdater.slots[0].module.getTexture()));
            else firstModule.setRegion(game.skin.getRegion(game.sceneUpdater.slots[0].module.getTexture()));

            firstModule.setSize(68.0f, 68.0f);
            // The top module sits 10 above the platform edge, with its pivot on the centre.
            firstModule.setOrigin(firstModule.getWidth()/2.0f, -platform.getHeight()/2.0f - 10.0f);
            firstModule.setPosition(game.sceneUpdater.center.x - firstModule.getWidth()/2.0f, game.sceneUpdater.center.y + platform.getHeight()/2.0f + 10.0f);
            firstModule.setRotation(0.0f);
        }
        if (game.sceneUpdater.slots[1] != null && game.sceneUpdater.slots[1].type == GameData.ItemType.MODULE) {
            if (secondModule == null) secondModule = new Sprite(game.skin.getRegion(game.sceneUpdater.slots[1].module.getTexture()));
            else secondModule.setRegion(game.skin.getRegion(game.sceneUpdater.slots[1].module.getTexture()));

            secondModule.setSize(moduleSize, moduleSize);
            secondModule.setOrigin(moduleSize/2.0f, moduleSize/2.0f);
            secondModule.setPosition(game.sceneUpdater.center.x - moduleSize/2.0f, game.sceneUpdater.center.y - moduleSize/2.0f);
            secondModule.setRotation(0.0f);
        }
        if (game.sceneUpdater.slots[2] != null && game.sceneUpdater.slots[2].type == GameData.ItemType.MODULE) {
            if (thirdModule == null) thirdModule = new Sprite(game.skin.getRegion(game.sceneUpdater.slots[2].module.getTexture()));
            else thirdModule.setRegion(game.skin.getRegion(game.sceneUpdater.slots[2].module.getTexture()));

            thirdModule.setSize(68.0f, 68.0f);
            thirdModule.setOrigin(thirdModule.getWidth()/2.0f, thirdModule.getHeight() + platform.getHeight()/2.0f + 10.0f);
            thirdModule.setPosition(game.sceneUpdater.center.x - thirdModule.getWidth()/2.0f, game.sceneUpdater.center.y - platform.getHeight()/2.0f - thirdModule.getHeight() - 10.0f);
            thirdModule.setRotation(0.0f);
        }
    }

    public final void update(float delta) {
        computeAim();
        float r2 = 1.25f;
        float speed;
        if (game.pendingReset) {
            float rot = Math.abs(platform.getRotation() - angle);
            // Speed is in degrees per 60 FPS frame. With pendingReset it is 1.25 within 15
            // degrees, and 45/15 + 0.25 = 3.25 at 45 off. Otherwise it is 7.5.
            if (rot > 15.0f) {
                speed = rot/15.0f + r2 - 1.0f;
            } else speed = r2;
        } else speed = 1.25f * 6.0f;
        float rotation = angle; // Rotation to calc
        float r = platform.getRotation();
        // Outside one step the platform moves one step toward the target. Within one step,
        // rotation stays at the target and the platform snaps there.
        if (r < rotation - speed * delta * 60.0f) {
            rotation = r + speed * delta * 60.0f;
        } else if (r > rotation + speed * delta * 60.0f) {
            rotation = r - speed * delta * 60.0f;
        }

        platform.setRotation(rotation);
        // These calls assume updateSprites has already built the support and module sprites for
        // the current flags and slots.
        if (game.sceneUpdater.hasTopSupport) topSupport.setRotation(rotation);
        if (game.sceneUpdater.hasBottomSupport) bottomSupport.setRotation(rotation);
        if (game.sceneUpdater.slots[0] != null && game.sceneUpdater.slots[0].type == GameData.ItemType.MODULE) firstModule.setRotation(rotation);
        if (game.sceneUpdater.slots[2] != null && game.sceneUpdater.slots[2].type == GameData.ItemType.MODULE) thirdModule.setRotation(rotation);
        if (game.sceneUpdater.slots[1] != null && game.sceneUpdater.slots[1].type == GameData.ItemType.MODULE) secondModule.setRotation(rotation);
        angle = rotation;
    }

    /**
     * Needs game.skin and game.sceneUpdater set. The 128-unit platform is centred on the scene
     * centre and rotates about its middle.
     */
    public PlatformView(MainGame game) {
        this.game = game;
        angle = 0.0f;
        platform = new Sprite(game.skin.getRegion("ingame/platform_main"));
        platform.setSize(128.0f, 128.0f);
        platform.setOrigin(platform.getWidth()/2.0f, platform.getHeight()/2.0f);
        platform.setPosition(game.sceneUpdater.center.x - platform.getWidth()/2.0f, game.sceneUpdater.center.y - platform.getHeight()/2.0f);
        platform.setRotation(0.0f);
    }

    public final void computeAim() {
        // A target at or left of the centre is clamped to plus or minus 45. Otherwise the platform
        // takes half the direction angle: dx 100, dy 100 gives 45, halved to 22.5.
        if (game.viewCenterOrigin.x <= game.sceneUpdater.center.x) {
            if (game.viewCenterOrigin.y >= game.sceneUpdater.center.y) {
                angle = 45.0f;
            } else angle = -45.0f;
        } else {
            float dx = game.viewCenterOrigin.x - game.sceneUpdater.center.x;
            float dy = game.viewCenterOrigin.y - game.sceneUpdater.center.y;
            angle = (float) Math.atan(dy/dx)*57.295776f;
            angle = angle/2;
        }
    }
}
