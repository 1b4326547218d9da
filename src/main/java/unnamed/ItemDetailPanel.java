/*
 * Shows one placed item in a box. build2 creates the box, the labels and the remove button once,
 * and it must run before any show. show(item), or setItem followed by show(), lays out the picture
 * and text for the item's category. It then puts the root group on the stage and adds the panel to
 * screenLayers.panels. hide undoes these steps. The item field is shared by show and the remove
 * button, so the button always acts on the item shown last.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Details of one of the player's items (weapon, module, spell or trap): its picture, name,
 * description and mastery level. An item that sits in a slot can be taken out of it here; it
 * then goes back to the bag.
 */
public final class ItemDetailPanel extends Panel {

    /**
     * This group is what goes onto the stage; build2 makes the box draw into it.
     */
    private Group rootGroup;
    private TabbedBox box;
    private Label nameLabel;
    private Label descriptionLabel;
    private Label levelLabel;
    private TextButton removeButton;
    /**
     * This stays null until setItem is called, and show() reads it without a check.
     */
    private PlacedItem item;

    public ItemDetailPanel(MainGame game) {
        super(game);
    }

    @Override
    public final void build2() {
        this.rootGroup = new Group();
        this.rootGroup.setTransform(false);
        // The listener handed to the box hides this panel when it fires.
        this.box = new TabbedBox(this.game, 900.0F, 520.0F, 960.0F, 540.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                super.clicked(event, x, y);
            }
        });
        this.box.root = this.rootGroup;
        this.nameLabel = new Label("", this.game.largeLabelStyle);
        this.descriptionLabel = new Label("", this.game.smallLabelStyle);
        this.descriptionLabel.setWrap(true);
        this.levelLabel = new Label("", this.game.mediumLabelStyle);
        this.removeButton = new TextButton(this.game.i18nBundle.get("remove_from"), this.game.buttonStyle);
        this.removeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The item is taken out of its slot, then the scene is refreshed so the slot shows
                // as empty, and then the panel closes.
                item.removeFromSlot();
                game.sceneUpdater.refresh();
                game.upgradeManager.playSound("Menu-Click", true, 1);
                hide();
                super.clicked(event, x, y);
            }
        });
    }

    /** Takes the item whose details show() lays out. */
    public final void setItem(PlacedItem item) {
        this.item = item;
    }

    public final void show(PlacedItem item) {
        setItem(item);
        show();
    }

    public final void show() {
        String name;
        String description;
        String texture;
        // Category 0 is a weapon, 1 a module and 2 a spell; any other value is read as a trap.
        if (this.item.category == 0) {
            name = this.item.weapon.getName();
            description = this.item.weapon.getDescription();
            texture = this.item.weapon.getTexture();
        } else if (this.item.category == 1) {
            name = this.item.module.getName();
            description = this.item.module.getDescription();
            texture = this.item.module.getTexture();
        } else if (this.item.category == 2) {
            name = this.item.spell.getName();
            description = this.item.spell.getDescription();
            texture = this.item.spell.getTexture();
        } else {
            name = this.item.trap.getName();
            description = this.item.trap.getDescription();
            texture = this.item.trap.getTexture();
        }
        // The content is cleared first because the same box and labels are used again on every
        // show, so nothing from the previous item remains.
        this.box.clearContent();
        Image picture = new Image(this.skin.getDrawable(texture));
        picture.setSize(200.0F, 200.0F);
        // The 200-pixel picture sits 40 pixels below the top edge. For a box height of 520, y is
        // 280 and its top is at 480.
        picture.setPosition(30.0F, this.box.height - 240.0F);
        this.box.addToTab(picture, 0);
        // The name and description are i18n keys, not text shown as written.
        this.nameLabel.setText(this.game.i18nBundle.get(name));
        this.nameLabel.pack();
        this.nameLabel.setPosition(260.0F, this.box.height - 40.0F - this.nameLabel.getHeight());
        this.box.addToTab(this.nameLabel, 0);
        // masteryLevel counts from 0, so a level of 0 is shown as 1.
        this.levelLabel.setText(this.game.i18nBundle.get("current") + " " + (this.item.masteryLevel + 1));
        this.levelLabel.pack();
        this.levelLabel.setPosition(260.0F, this.nameLabel.getY() - this.levelLabel.getHeight() - 10.0F);
        this.box.addToTab(this.levelLabel, 0);
        this.descriptionLabel.setText(this.game.i18nBundle.get(description));
        // The wrapped label needs its width before pack so its height is worked out from the
        // wrapped lines. The width is set again afterwards because pack can change it.
        this.descriptionLabel.setWidth(this.box.width - 60.0F);
        this.descriptionLabel.pack();
        this.descriptionLabel.setWidth(this.box.width - 60.0F);
        this.descriptionLabel.setPosition(30.0F, picture.getY() - this.descriptionLabel.getHeight() - 20.0F);
        this.box.addToTab(this.descriptionLabel, 0);
        // Only an item in a slot (slotIndex 0 or more) gets the remove button. An item in the bag
        // has a negative slotIndex, and the earlier clearContent has already removed any old
        // button.
        if (this.item.slotIndex >= 0) {
            this.removeButton.pack();
            this.removeButton.setPosition(this.box.width / 2.0F - this.removeButton.getWidth() / 2.0F, 30.0F);
            this.box.addToTab(this.removeButton, 0);
        }
        // Cancelling touch focus stops a touch that began on the actors below from still reaching
        // them once the panel opens.
        this.stage.cancelTouchFocus();
        this.stage.addActor(this.rootGroup);
        this.game.screenLayers.panels.add(this);
        this.box.show();
    }

    @Override
    public final void hide() {
        this.stage.cancelTouchFocus();
        this.rootGroup.remove();
        this.game.screenLayers.panels.removeValue(this, true);
        // Running box animations jump to their end, so a show/hide started earlier cannot finish
        // later.
        this.box.finishAllActions();
    }
}
