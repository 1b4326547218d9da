package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The menu between battles: a bar of buttons along the bottom of the screen that open the
 * battle choice, the shop, the inventory, the castle, the quests, the merchant, the mailbox and
 * the leaderboard, and a settings button in the top corner. The mail and quest buttons carry a
 * badge with the number of unread mails and of finished quests. The loadout is shown with the
 * menu and taken away when a battle is chosen.
 */
public final class MainMenuScreen extends Panel {

    /** The free area between the HUD at the top and the button bar, where dialogs centre. */
    public static final class Area {
        public float top;
        public float height;
    }

    public final Area bounds = new Area();
    public Group rootGroup;
    public Group settingsGroup;
    public boolean settingsShown;
    /** The badges show the counts they were last refreshed with. */
    public boolean badgeShown;
    /** A new mail or quest has come in since the mailbox was last opened. */
    public boolean notificationShown;
    private TextButton mailButton;
    private TextButton questButton;
    private Label mailBadge;
    private Label questBadge;
    private Image settingsButton;
    private boolean newsTabOpen;

    public MainMenuScreen(MainGame game) {
        super(game);
        this.bounds.top = 1080.0F - 130.0F;
        this.bounds.height = this.bounds.top - 150.0F;
    }

    @Override
    public final void build2() {
        this.rootGroup = new Group();
        this.rootGroup.setTransform(false);
        this.settingsGroup = new Group();
        this.settingsGroup.setTransform(false);

        String[] keys = {"battle", "shop", "inventory", "castle", "head_daily_quests", "merchant", "mailbox", "leaderboard"};
        float width = 1920.0F / keys.length;
        for (int i = 0; i < keys.length; i++) {
            final int index = i;
            TextButton button = new TextButton(this.game.i18nBundle.get(keys[i]), this.game.buttonStyle);
            button.setSize(width - 10.0F, 120.0F);
            button.setPosition(i * width + 5.0F, 10.0F);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    open(index);
                    super.clicked(event, x, y);
                }
            });
            this.rootGroup.addActor(button);
            if (i == 4) this.questButton = button;
            if (i == 6) this.mailButton = button;
        }
        this.mailBadge = badge(this.mailButton);
        this.questBadge = badge(this.questButton);

        this.settingsButton = new Image(this.skin.getDrawable("box/reiter_icons/settings"));
        this.settingsButton.setSize(100.0F, 100.0F);
        this.settingsButton.setPosition(20.0F, 1080.0F - 230.0F);
        this.settingsButton.setOrigin(50.0F, 50.0F);
        this.settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                open(8);
                super.clicked(event, x, y);
            }
        });
        this.settingsGroup.addActor(this.settingsButton);
    }

    private Label badge(TextButton button) {
        Label label = new Label("", this.game.smallLabelStyle);
        label.setColor(Color.RED);
        label.setTouchable(Touchable.disabled);
        button.addActor(label);
        return label;
    }

    /** Opens the panel of a button: 0 battle, 1 shop, ..., 7 leaderboard, 8 settings. */
    final void open(int index) {
        this.game.upgradeManager.playSound("Menu-Click", true, 1);
        GameSystems layers = this.game.screenLayers;
        switch (index) {
            case 0:
                hide();
                layers.loadout.hide();
                layers.questMenu.hide();
                layers.swapDialog.show();
                break;
            case 1:
                layers.shopScreen.show();
                break;
            case 2:
                layers.inventoryPanel.setMode(false, false, 0);
                layers.inventoryPanel.show();
                break;
            case 3:
                layers.upgradeScreen.show();
                break;
            case 4:
                layers.questMenu.open();
                break;
            case 5:
                layers.merchantScreen.show();
                break;
            case 6:
                this.notificationShown = false;
                layers.newsPanel.onShow();
                break;
            case 7:
                layers.leaderboard.open();
                break;
            default:
                layers.settingsMenu.show();
                break;
        }
    }

    /** Shows the bar; the loadout beside it has its own show. */
    public final void show() {
        this.stage.addActor(this.rootGroup);
        refresh();
    }

    @Override
    public final void hide() {
        this.rootGroup.remove();
    }

    /** Redraws the badges from the mail and quest counts. */
    public final void refresh() {
        int quests = this.game.gameData.liveSave.getBt().size;
        int mails = this.game.achievements.pendingCount - quests;
        this.mailBadge.setText(mails > 0 ? Integer.toString(mails) : "");
        this.questBadge.setText(quests > 0 ? Integer.toString(quests) : "");
        this.mailBadge.pack();
        this.questBadge.pack();
        this.mailBadge.setPosition(this.mailButton.getWidth() - this.mailBadge.getWidth() - 10.0F, this.mailButton.getHeight() - this.mailBadge.getHeight() - 5.0F);
        this.questBadge.setPosition(this.questButton.getWidth() - this.questBadge.getWidth() - 10.0F, this.questButton.getHeight() - this.questBadge.getHeight() - 5.0F);
        this.badgeShown = true;
    }

    /** A new mail or quest came in: the mail button pulses until the mailbox is opened. */
    public final void showNotification() {
        this.notificationShown = true;
        refresh();
    }

    public final void onNewsTabShown() {
        this.newsTabOpen = true;
        this.notificationShown = false;
    }

    public final void onNewsTabHidden() {
        this.newsTabOpen = false;
        refresh();
    }

    /** The settings corner grows in with the loadout. */
    public final void animateSettingsTip() {
        this.settingsGroup.clearActions();
        this.settingsGroup.getColor().a = 0.0F;
        this.settingsGroup.setScale(0.5F);
        this.settingsGroup.addAction(Actions.parallel(Actions.fadeIn(this.game.dropChance), Actions.scaleTo(1.0F, 1.0F, this.game.dropChance)));
        this.stage.addActor(this.settingsGroup);
        this.settingsShown = true;
    }

    /** Pulses the mail button while a notification waits. */
    public final void update(float delta) {
        if (this.notificationShown && !this.newsTabOpen && this.mailButton.getActions().size == 0) {
            this.mailButton.setTransform(true);
            this.mailButton.setOrigin(this.mailButton.getWidth() / 2.0F, this.mailButton.getHeight() / 2.0F);
            this.mailButton.addAction(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.4F), Actions.scaleTo(1.0F, 1.0F, 0.4F)));
        }
    }
}
