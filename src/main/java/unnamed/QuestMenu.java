/*
 * Shows the daily quest list in a scrollable TabbedBox and turns taps on it into battles, reward
 * payouts or quest cancellations. build2 must run first, because it creates every widget, the
 * shared cancel button and the padding that all layout here reads. rebuildList sorts the save's
 * quest array newest first, binds one pooled QuestCard per quest, stacks the card groups upward in
 * listGroup and puts that group in the ScrollPane. Each card's Start or Pick button carries a
 * QuestPickListener bound to its quest, while a long press on a card moves the one shared cancel
 * button onto it and records pendingQuest. With no quests left, the list shows an all-done label,
 * sometimes beside a debounced video button.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Comparator;

public final class QuestMenu extends Panel {
    /**
     * Root of everything this menu draws: open adds it to the stage and hide removes it. build2
     * turns transform off, so the group draws without its own transform and any scale or rotation
     * set on it is ignored.
     */
    private Group contentGroup;
    /**
     * Built in build2. rebuildList clears its content and fills its first tab again on every call.
     */
    public TabbedBox panel;
    private ScrollPane scrollPane;
    private Group listGroup;
    public Label titleLabel;
    private Label nextLabel;
    private Label allDoneLabel;
    private TextButton videoButton;
    private Image movieIcon;
    /**
     * Half-transparent image put on the stage while a rewarded video is requested. hideMenu takes
     * it off again.
     */
    Image overlay;
    private Label extraLabel;
    /**
     * Set true by open and false by hide. build2 also sets it false.
     */
    public boolean menuOpen = false;
    /**
     * Cards bound in the last rebuildList. They are kept so the next rebuild can return each one
     * to cardPool.
     */
    private Array<QuestCard> cards = new Array<QuestCard>();
    // Newest quests first
    private Comparator<BattleRecord> timestampComparator = new Comparator<BattleRecord>() {
        @Override
        public int compare(BattleRecord first, BattleRecord second) {
            // Each call parses both timestamps with Long.parseLong, so a non-numeric timestamp
            // makes the sort throw NumberFormatException. An older first value returns 1 and sorts
            // later: compare(100, 200) is 1, so 200 comes first. Equal values give 0.
            if (Long.parseLong(first.getTimestamp()) < Long.parseLong(second.getTimestamp())) {
                return 1;
            } else if (Long.parseLong(first.getTimestamp()) <= Long.parseLong(second.getTimestamp())) {
                return 0;
            } else {
                return -1;
            }
        }
    };
    /**
     * Set while a rewarded video has been requested from the video button. hideMenu clears it.
     */
    public boolean videoPending = false;
    /**
     * Time in milliseconds of the last video-button tap that passed the one-second check. Its
     * start value of 0 lets the first tap through.
     */
    long lastClickTime = 0L;
    /**
     * Keeps QuestCard objects between rebuilds, so each card's widgets are made once. newObject
     * runs only when the pool has no free card.
     */
    private Pool<QuestCard> cardPool = new Pool<QuestCard>() {
        @Override
        protected QuestCard newObject() {
            return new QuestCard();
        }
    };
    /**
     * Quest whose card was last long-pressed. While it is null, the cancel button does nothing
     * beyond its default click handling.
     */
    BattleRecord pendingQuest = null;
    /**
     * One instance shared by all cards. A long press moves it onto the pressed card.
     */
    TextButton cancelButton;
    /**
     * Base spacing in pixels, set to 10 by build2. Layout uses it doubled, tripled or multiplied
     * by 7.5.
     */
    private float padding;

    public QuestMenu(MainGame game) {
        super(game);
    }

    /**
     * Clears any video overlay first. It then shows the menu only when liveSave.getO() is at least
     * achievements.minLevel; below that, the call ends after hideMenu and menuOpen keeps its old
     * value.
     */
    public final void open() {
        this.hideMenu();
        if (this.game.gameData.liveSave.getO() < this.game.achievements.minLevel) {
        } else {
            this.menuOpen = true;
            // Cancels touch focus for all listeners on the stage, so a press begun elsewhere
            // cannot finish over the menu just added.
            this.stage.cancelTouchFocus();
            this.stage.addActor(this.contentGroup);
            // The list is rebuilt before panel.show, so the panel opens at the size of the current
            // quests.
            this.rebuildList();
            this.panel.show();
        }
    }

    /**
     * Refreshes the list from the save, then pulses the panel and plays the click sound.
     */
    public final void onBackClick() {
        this.rebuildList();
        this.panel.pulseAll();
        this.game.upgradeManager.playSound("Menu-Click", true, 1);
    }

    @Override
    public final void hide() {
        // Clears menuOpen and detaches the root. finishAllActions jumps any running panel
        // animation to its end state, and the fading label is hidden too.
        this.menuOpen = false;
        this.contentGroup.remove();
        this.panel.finishAllActions();
        FadingLabel.hide();
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
    }

    /**
     * Rebuilds the whole list from liveSave.getBt() in a fixed order: title, cards, empty-state
     * row, panel bounds, then the scroll pane. The panel and scroll sizes depend on the summed
     * card heights, so they must come after the cards. It runs on open, after a back click, after
     * a cancel and after each reward claim.
     */
    public final void rebuildList() {
        // The title compares the number of quests in the save with a fixed 3, for example "(2/3)".
        this.titleLabel.setText(this.game.i18nBundle.get("head_daily_quests") + " (" + this.game.gameData.liveSave.getBt().size + "/3)");
        this.titleLabel.pack();
        this.panel.clearContent();
        this.listGroup.clear();
        // Cards go back to the pool before the array is cleared; clearing first would lose them,
        // and the next obtain would build new cards. listGroup.clear above has already detached
        // their groups.
        for (QuestCard card : this.cards) {
            this.cardPool.free(card);
        }

        this.cards.clear();
        Array quests = this.game.gameData.liveSave.getBt();
        // Sorts the save's own array in place, so the stored order changes, not just the display.
        quests.sort(this.timestampComparator);

        float cardsHeight = 0.0F;
        for (int index = 0; index < quests.size; ++index) {
            BattleRecord quest = (BattleRecord) quests.get(index);
            QuestCard card = this.cardPool.obtain();
            this.cards.add(card);
            card.bind(quest);
            card.getGroup().setX(this.padding);
            // Cards stack upward from the bottom, with index 0 (the newest) lowest and 2 × padding
            // between cards. With padding 10 and heights 200 and 150, card 0 sits at y 10 and card
            // 1 at 10 + 200 + 20 = 230.
            card.getGroup().setY(this.padding + cardsHeight + (float) index * this.padding * 2.0F);
            cardsHeight += card.getGroup().getHeight();
            this.listGroup.addActor(card.getGroup());
        }

        // The list width is taken from game.bottomY. bind reads the same value, so the cards and
        // the list share one width.
        float width = this.game.bottomY;
        // The list height is the card heights plus 2 × padding per card: for the example above,
        // 350 + 2 × 10 × 2 = 390. With no quests it is 0, and the empty-state branch adds its row.
        float listHeight = cardsHeight + (float) quests.size * this.padding * 2.0F;
        // Only an empty list gets the empty-state row. With any card present, neither the label
        // nor the video button is added, because listGroup.clear removed them above.
        if (quests.size == 0) {
            // The video button is offered only when liveSave.isCc() is true and getO() is at least
            // 5; otherwise only the centred all-done label is shown. Both branches add the same
            // height: 3 × padding plus the label height.
            if (this.game.gameData.liveSave.isCc() && this.game.gameData.liveSave.getO() >= 5) {
                listHeight += this.padding * 2.0F + this.allDoneLabel.getHeight() + this.padding;
                this.listGroup.addActor(this.allDoneLabel);
                // The label and the button are centred as one row, 15 pixels apart. With width
                // 600, a 300-wide label and a 200-wide button, the row is 515 wide and the label
                // starts at 300 − 257.5 = 42.5.
                float rowWidth = this.allDoneLabel.getWidth() + 15.0F + this.videoButton.getWidth();
                this.allDoneLabel.setPosition(width / 2.0F - rowWidth / 2.0F, this.padding + 3.0F + this.padding / 2.0F);
                this.listGroup.addActor(this.videoButton);
                this.videoButton.setPosition(this.allDoneLabel.getX() + this.allDoneLabel.getWidth() + 15.0F, this.allDoneLabel.getY() + this.allDoneLabel.getHeight() / 2.0F - this.videoButton.getHeight() / 2.0F - 3.0F);
                // The movie icon stays on the button only while game.adsDisabled() returns true.
                // build2 is the only place that adds it.
                if (!this.game.adsDisabled()) {
                    this.movieIcon.remove();
                }
            } else {
                listHeight += this.padding * 2.0F + this.allDoneLabel.getHeight() + this.padding;
                this.listGroup.addActor(this.allDoneLabel);
                float labelWidth = this.allDoneLabel.getWidth();
                this.allDoneLabel.setPosition(width / 2.0F - labelWidth / 2.0F, this.padding + 3.0F + this.padding / 2.0F);
            }
        }

        // The panel height is capped at game.topY, so a list taller than that scrolls instead of
        // growing the panel.
        float visibleHeight = Math.min(this.game.topY, listHeight);
        this.panel.setBounds(width, visibleHeight, this.game.gapX + this.game.sceneUpdater.padding + width / 2.0F, this.game.sceneUpdater.padding + this.game.gapX + this.game.topY - visibleHeight / 2.0F);
        this.panel.positionTabChildren(0);
        this.listGroup.setSize(width, listHeight);
        this.scrollPane.setWidget(this.listGroup);
        this.scrollPane.setSize(width, Math.min(this.panel.height, listHeight));
        // A list shorter than the panel is pushed to the top: a panel height of 500 and a list
        // height of 390 give y 110. A taller list sits at 0.
        this.scrollPane.setPosition(0.0F, Math.max(0.0F, this.panel.height - listHeight));
        // Validating now lays the pane out with its new widget and size before it is added to the
        // tab.
        this.scrollPane.validate();
        this.panel.addToTab(this.scrollPane, 0);
        // The title is centred on the panel width and placed 3 pixels below the panel's top edge,
        // then moved into the panel's tab group.
        this.titleLabel.setPosition(this.panel.width / 2.0F - this.titleLabel.getWidth() / 2.0F, this.panel.height - 3.0F);
        this.titleLabel.remove();
        this.panel.getTabGroup().addActor(this.titleLabel);
        this.panel.detach();
        this.panel.attach();
    }

    @Override
    public final void build2() {
        // Creates every widget of the menu once. Fields such as titleLabel, cancelButton and
        // overlay stay null until this runs, which is why pauseQuests checks titleLabel.
        this.menuOpen = false;
        this.padding = 10.0F;
        this.contentGroup = new Group();
        this.contentGroup.setTransform(false);
        // The box's root field is set to contentGroup, the group that open adds to the stage and
        // hide removes.
        this.panel = new TabbedBox(this.game, 1.0F, 1.0F, 1.0F, 1.0F, null);
        this.panel.root = this.contentGroup;
        this.titleLabel = new Label("", this.game.mediumLabelStyle);
        // The pane starts with the panel's content as its widget, but rebuildList replaces that
        // with listGroup on every call.
        this.scrollPane = new ScrollPane(this.panel.getContent());
        // ScrollPane.setupOverscroll takes a distance, a minimum speed and a maximum speed; here
        // they are the first three game.priceTiers entries.
        this.scrollPane.setupOverscroll(this.game.priceTiers[0], this.game.priceTiers[1], this.game.priceTiers[2]);
        // Horizontal scrolling is off and vertical scrolling is on, so content wider than the pane
        // is not scrolled sideways.
        this.scrollPane.setScrollingDisabled(true, false);
        this.listGroup = new Group();
        this.nextLabel = new Label("next", this.game.mediumLabelStyle);
        this.allDoneLabel = new Label(this.game.i18nBundle.get("all_quests_done"), this.game.mediumLabelStyle);
        this.movieIcon = new Image(this.skin.getDrawable("box/movie"));
        this.extraLabel = new Label(this.game.i18nBundle.get("get_one_quest_extra"), this.game.mediumLabelStyle);
        this.videoButton = new TextButton("", this.game.buttonStyle);
        // The button width follows the localized extra-quest label: 32 pixels wider than the
        // label, and 80 pixels tall.
        this.videoButton.setSize(this.extraLabel.getWidth() + 32.0F, 80.0F);
        // The movie icon fills the button, inset by 8 pixels on the left and right and 9 on the
        // top and bottom.
        this.movieIcon.setSize(this.videoButton.getWidth() - 16.0F, this.videoButton.getHeight() - 18.0F);
        this.movieIcon.setPosition(8.0F, 9.0F);
        this.videoButton.addActor(this.movieIcon);
        this.videoButton.addActor(this.extraLabel);
        this.extraLabel.setPosition(this.videoButton.getWidth() / 2.0F - this.extraLabel.getWidth() / 2.0F, this.videoButton.getHeight() / 2.0F - this.extraLabel.getHeight() / 2.0F + 3.0F);
        this.videoButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Taps within one second of the last accepted one only play the click sound
                if (System.currentTimeMillis() - QuestMenu.this.lastClickTime < 1000L) {
                    QuestMenu.this.game.upgradeManager.playSound("Menu-Click", true, 1);
                    super.clicked(event, x, y);
                } else {
                    // The time is stored only for accepted taps, so rapid repeated taps do not
                    // extend the one-second window.
                    QuestMenu.this.lastClickTime = System.currentTimeMillis();
                    // An accepted tap has two outcomes, chosen by game.adsDisabled(): false closes
                    // the offer at once through closeWithoutVideo, and true requests a rewarded
                    // video.
                    if (!QuestMenu.this.game.adsDisabled()) {
                        QuestMenu.this.closeWithoutVideo();
                        super.clicked(event, x, y);
                    } else {
                        QuestMenu.this.game.upgradeManager.playSound("Menu-Click", true, 1);
                        // The overlay and the loading text go up before showRewardedVideo2 is
                        // called, and videoPending marks the request. hideMenu removes both.
                        QuestMenu.this.stage.addActor(QuestMenu.this.overlay);
                        FadingLabel.show(QuestMenu.this.game.i18nBundle.get("loading_video"), QuestMenu.this.game.mediumLabelStyle, QuestMenu.this.stage.getRoot(), Color.WHITE);
                        QuestMenu.this.videoPending = true;
                        QuestMenu.this.game.statsCache.showRewardedVideo2(2);
                        // The save's Cj counter goes up by one per request, but only while getCr()
                        // equals 1.
                        if (QuestMenu.this.game.gameData.liveSave.getCr() == 1) {
                            QuestMenu.this.game.gameData.liveSave.setCj(QuestMenu.this.game.gameData.liveSave.getCj() + 1);
                        }

                        super.clicked(event, x, y);
                    }
                }
            }
        });
        // Sized 1920 × 1080 to cover the stage area. It is added only when a video is requested.
        this.overlay = new Image(this.skin.getDrawable("ui/trans_pixel_half"));
        this.overlay.setSize(1920.0F, 1080.0F);
        // Zero lets the first tap after build2 pass the one-second check.
        this.lastClickTime = 0L;
        this.videoPending = false;
        // The cancel button is the label width plus 70 wide and the label height plus 30 tall, so
        // it fits whatever text the bundle returns.
        this.cancelButton = new TextButton(this.game.i18nBundle.get("cancel_quest"), this.game.orangeButtonStyle);
        this.cancelButton.setSize(this.cancelButton.getLabel().getWidth() + 70.0F, this.cancelButton.getLabel().getHeight() + 30.0F);
        this.cancelButton.getLabelCell().padBottom(7.0F);
        this.cancelButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // With no pendingQuest, the tap only runs the default click handling. Otherwise
                // the quest is dropped from the save, the pending count falls by one, the main
                // menu and active jobs are refreshed, and the list is rebuilt.
                if (QuestMenu.this.pendingQuest == null) {
                    super.clicked(event, x, y);
                } else {
                    QuestMenu.this.cancelButton.remove();
                    // Compares by identity, so only that exact record is removed, even if another
                    // record compares equal.
                    QuestMenu.this.game.gameData.liveSave.getBt().removeValue(QuestMenu.this.pendingQuest, true);
                    QuestMenu.this.game.achievements.pendingCount = QuestMenu.this.game.achievements.pendingCount - 1;
                    QuestMenu.this.game.screenLayers.mainMenu.refresh();
                    QuestMenu.this.game.jobRegistry.refreshActiveJobs();
                    QuestMenu.this.rebuildList();
                    QuestMenu.this.panel.pulseAll();
                    // Cleared after the rebuild, so the next cancel needs a new long press to set
                    // it.
                    QuestMenu.this.pendingQuest = null;
                    super.clicked(event, x, y);
                }
            }
        });
    }

    /**
     * Resumes all sounds through upgradeManager; nothing else is reset.
     */
    public final void resetSound() {
        this.game.upgradeManager.resumeAll();
    }

    /**
     * Skips the video. If achievements.generateJob() returns true, the active jobs and the main
     * menu are refreshed. The save's Cc flag is then always cleared, so the next rebuildList shows
     * the all-done label without the video button, and the main menu is refreshed again.
     */
    public final void closeWithoutVideo() {
        if (this.game.achievements.generateJob()) {
            this.game.jobRegistry.refreshActiveJobs();
            this.game.screenLayers.mainMenu.refresh();
        }

        this.game.gameData.liveSave.setCc(false);
        this.game.screenLayers.mainMenu.refresh();
    }

    /**
     * Clears the video state, shows a red fading message and resumes sound.
     */
    public final void showNoVideoMessage() {
        this.hideMenu();
        FadingLabel.show(this.game.i18nBundle.get("no_video_loaded"), this.game.smallLabelStyle, this.stage.getRoot(), Color.RED);
        this.game.upgradeManager.resumeAll();
    }

    /**
     * Removes the overlay, clears videoPending and hides the fading label. It works whether or not
     * the overlay is on the stage.
     */
    public final void hideMenu() {
        this.overlay.remove();
        this.videoPending = false;
        FadingLabel.hide();
    }

    /**
     * Does nothing until build2 has created titleLabel; after that it asks achievements to update
     * its timer display.
     */
    public final void pauseQuests() {
        if (this.titleLabel != null) {
            this.game.achievements.updateTimerDisplay();
        }
    }

    /**
     * Builds a bar group 35 pixels high: a background of the given width, with left, middle and
     * right pieces 31 pixels high inset by 2 pixels. It is static and uses the menu only to reach
     * its skin.
     */
    static Group buildProgressBar(QuestMenu menu, float fraction, float width) {
        Group bar = new Group();
        Image background = new Image(menu.skin.getDrawable("dmgbar/barbg"));
        Image leftCap = new Image(menu.skin.getDrawable("dmgbar/bar_l"));
        Image middle = new Image(menu.skin.getDrawable("dmgbar/bar_m"));
        Image rightCap = new Image(menu.skin.getDrawable("dmgbar/bar_r"));
        background.setSize(width, 35.0F);
        leftCap.setSize(8.0F, 31.0F);
        rightCap.setSize(7.0F, 31.0F);
        bar.addActor(background);
        leftCap.setPosition(background.getX() + 2.0F, background.getY() + 2.0F);
        // At a fraction of 0 the caps are left out, so an empty bar shows only the background and
        // a zero-width middle.
        if (fraction > 0.0F) {
            bar.addActor(leftCap);
        }

        // The middle fills what is left after the caps (8 + 7 = 15) and the 2-pixel inset on each
        // side (4). With width 400 and fraction 0.5 it is (400 − 19) × 0.5 = 190.5 wide.
        middle.setSize((width - 15.0F - 4.0F) * fraction, 31.0F);
        // The left cap sits at (2, 2), so the middle starts at x 10, and the right cap starts
        // where the middle ends.
        middle.setPosition(leftCap.getY() + leftCap.getWidth(), leftCap.getY());
        bar.addActor(middle);
        rightCap.setPosition(middle.getX() + middle.getWidth(), middle.getY());
        if (fraction > 0.0F) {
            bar.addActor(rightCap);
        }

        // The group always takes the full given width, whatever the fraction, so callers can
        // centre text on it.
        bar.setSize(width, background.getHeight());
        bar.setTransform(false);
        return bar;
    }

    /**
     * Click handler for a card's pick button. bind stores the card's quest in the quest field.
     */
    final class QuestPickListener extends ClickListener {
        BattleRecord quest;

        private QuestPickListener() {
        }

        QuestPickListener(byte unused) {
            this();
        }

        @Override
        public final void clicked(InputEvent event, float x, float y) {
            // An unplayed battle (getJobDone() of 0) is started: the main menu, this menu and the
            // loadout close, and the battle layer opens with this quest. A played battle pays out
            // its rewards instead.
            if (this.quest.getType().equals("battle")) {
                if (this.quest.getJobDone() == 0) {
                    QuestMenu.this.game.screenLayers.mainMenu.hide();
                    QuestMenu.this.hide();
                    QuestMenu.this.game.screenLayers.loadout.hide();
                    QuestMenu.this.game.screenLayers.battleLayer.battle = this.quest;
                    QuestMenu.this.game.screenLayers.battleLayer.open();
                } else {
                    // When the unscrambled getCc() value differs from the quest's computed
                    // checksum, the save's Ab flag is set and Bn is set to 25. The payout below
                    // still runs.
                    if (StatGuard.unscrambleInt(this.quest.getCc()) != this.quest.computeChecksum()) {
                        QuestMenu.this.game.gameData.liveSave.setAb(true);
                        QuestMenu.this.game.gameData.liveSave.setBn(25);
                    }

                    // Stats are verified and waveState is reset before any reward is added.
                    // encodeStats runs after darkstone and again after all rewards, and the HUD is
                    // reattached after ruby or gold.
                    QuestMenu.this.game.saveManager.verifyStats();
                    QuestMenu.this.game.waveState.reset();
                    if (this.quest.getDg() > 0) {
                        QuestMenu.this.game.waveState.addDarkstone(this.quest.getDg());
                        QuestMenu.this.game.saveManager.encodeStats();
                    }

                    if (this.quest.getR() > 0) {
                        QuestMenu.this.game.waveState.addRuby(this.quest.getR());
                        QuestMenu.this.game.screenLayers.hud.reattach();
                    }

                    if (this.quest.getG() > 0) {
                        QuestMenu.this.game.waveState.addGold((float) this.quest.getG());
                        QuestMenu.this.game.screenLayers.hud.reattach();
                    }

                    if (this.quest.getP() > 0) {
                        // getP() is added to the save's N value rather than to waveState, and a
                        // bonus sound plays.
                        QuestMenu.this.game.gameData.liveSave.setN(QuestMenu.this.game.gameData.liveSave.getN() + this.quest.getP());
                        QuestMenu.this.game.upgradeManager.playSound("Bonus-Money", true, 1);
                    }

                    QuestMenu.this.game.saveManager.encodeStats();
                    // The claimed quest leaves the save by identity and the pending count drops by
                    // one. rebuildList below frees this card to the pool and may bind it to
                    // another quest.
                    QuestMenu.this.game.gameData.liveSave.getBt().removeValue(this.quest, true);
                    QuestMenu.this.game.achievements.pendingCount = QuestMenu.this.game.achievements.pendingCount - 1;
                    QuestMenu.this.game.screenLayers.mainMenu.refresh();
                    QuestMenu.this.rebuildList();
                    QuestMenu.this.panel.pulseAll();
                }
            } else if (this.quest.getType().equals("job")) {
                // A job card has a pick button only once getJobDone() reaches getJobTarget() (see
                // bind), so a click here always claims. The checks and payout are the same as for
                // a played battle.
                if (StatGuard.unscrambleInt(this.quest.getCc()) != this.quest.computeChecksum()) {
                    QuestMenu.this.game.gameData.liveSave.setAb(true);
                    QuestMenu.this.game.gameData.liveSave.setBn(25);
                }

                QuestMenu.this.game.saveManager.verifyStats();
                QuestMenu.this.game.waveState.reset();
                if (this.quest.getDg() > 0) {
                    QuestMenu.this.game.waveState.addDarkstone(this.quest.getDg());
                    QuestMenu.this.game.saveManager.encodeStats();
                }

                if (this.quest.getR() > 0) {
                    QuestMenu.this.game.waveState.addRuby(this.quest.getR());
                    QuestMenu.this.game.screenLayers.hud.reattach();
                }

                if (this.quest.getG() > 0) {
                    QuestMenu.this.game.waveState.addGold((float) this.quest.getG());
                    QuestMenu.this.game.screenLayers.hud.reattach();
                }

                if (this.quest.getP() > 0) {
                    QuestMenu.this.game.gameData.liveSave.setN(QuestMenu.this.game.gameData.liveSave.getN() + this.quest.getP());
                    QuestMenu.this.game.upgradeManager.playSound("Bonus-Money", true, 1);
                }

                QuestMenu.this.game.saveManager.encodeStats();
                QuestMenu.this.game.gameData.liveSave.getBt().removeValue(this.quest, true);
                QuestMenu.this.game.achievements.pendingCount = QuestMenu.this.game.achievements.pendingCount - 1;
                QuestMenu.this.game.screenLayers.mainMenu.refresh();
                QuestMenu.this.rebuildList();
                QuestMenu.this.panel.pulseAll();
            } else if (this.quest.getType().equals("boss") && this.quest.getJobDone() == 0) {
                // A boss quest is started only while unplayed. A played boss quest does nothing
                // here beyond the default click handling below.
                QuestMenu.this.game.screenLayers.mainMenu.hide();
                QuestMenu.this.hide();
                QuestMenu.this.game.screenLayers.loadout.hide();
                QuestMenu.this.game.screenLayers.battleLayer.battle = this.quest;
                QuestMenu.this.game.screenLayers.battleLayer.open();
            }

            super.clicked(event, x, y);
        }
    }

    /**
     * One pooled list entry: an outer group holding a flat button as the card body, plus a pick
     * button on top for playable or finished quests. bind rebuilds its children for a quest, and
     * getGroup returns the group sized to the body.
     */
    final class QuestCard {
        private TextButton pickButton;
        private Label nameLabel;
        TextButton cardButton;
        Group card;
        /**
         * Created once per card; bind points it at the card's current quest.
         */
        private QuestMenu.QuestPickListener clickListener;
        private ActorGestureListener longPressListener;
        private Label statusLabel;
        private Label timeLabel;
        private Label progressLabel;
        private Label goodJobLabel;
        private Image successIcon;
        private PriceDisplay reward1;
        private PriceDisplay reward2;
        private BonusWidget bonus1;
        private BonusWidget bonus2;
        private Group rewardGroup;
        BattleRecord quest;

        /**
         * Creates the card's widgets once; bind only changes their text, size and parent. Labels
         * and reward widgets are untouchable, so touches fall through to the card body for the
         * long press.
         */
        public QuestCard() {
            this.card = new Group();
            this.card.setTransform(false);
            this.cardButton = new TextButton("", QuestMenu.this.game.orangeFlatButtonStyle);
            this.nameLabel = new Label("", QuestMenu.this.game.mediumLabelStyle);
            this.nameLabel.setTouchable(Touchable.disabled);
            this.pickButton = new TextButton("Start", QuestMenu.this.game.buttonStyle);
            this.clickListener = new QuestMenu.QuestPickListener((byte) 0);
            this.pickButton.addListener(this.clickListener);
            // Per ActorGestureListener's constructor: a 20-pixel tap square, a 0.4-second tap
            // interval, a long press after 0.4 seconds, and a 0.15-second fling delay.
            this.longPressListener = new ActorGestureListener(20.0F, 0.4F, 0.4F, 0.15F) {
                @Override
                public final boolean longPress(Actor actor, float x, float y) {
                    // Long press offers to cancel this card's quest
                    QuestMenu.this.pendingQuest = QuestCard.this.quest;
                    // Removing first detaches the shared button from whichever card held it. It
                    // then goes to the top-right corner of this card.
                    QuestMenu.this.cancelButton.remove();
                    QuestCard.this.card.addActor(QuestMenu.this.cancelButton);
                    QuestMenu.this.cancelButton.setPosition(QuestCard.this.cardButton.getWidth() - QuestMenu.this.cancelButton.getWidth(), QuestCard.this.cardButton.getHeight() - QuestMenu.this.cancelButton.getHeight());
                    return super.longPress(actor, x, y);
                }
            };
            this.cardButton.addListener(this.longPressListener);
            // A new touch on this card body hides the cancel button. If the touch becomes a long
            // press, the gesture listener puts it back 0.4 seconds later.
            this.cardButton.addListener(new ClickListener() {
                @Override
                public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    QuestMenu.this.cancelButton.remove();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            this.statusLabel = new Label("", QuestMenu.this.game.smallLabelStyle);
            this.statusLabel.setTouchable(Touchable.disabled);
            this.timeLabel = new Label("", QuestMenu.this.game.smallLabelStyle);
            this.timeLabel.setTouchable(Touchable.disabled);
            this.progressLabel = new Label("", QuestMenu.this.game.mediumLabelStyle);
            this.progressLabel.setTouchable(Touchable.disabled);
            this.goodJobLabel = new Label("", QuestMenu.this.game.smallLabelStyle);
            this.goodJobLabel.setTouchable(Touchable.disabled);
            this.goodJobLabel.setColor(Color.ORANGE);
            this.successIcon = new Image(QuestMenu.this.skin.getDrawable("castleshop/success"));
            this.successIcon.setSize(55.0F, 46.0F);
            this.successIcon.setTouchable(Touchable.disabled);
            // Reward and count widgets come from PriceDisplayFactory once per card and are reused
            // for every quest the card shows.
            this.reward1 = PriceDisplayFactory.obtainReward();
            this.reward1.setTouchable(Touchable.disabled);
            this.reward2 = PriceDisplayFactory.obtainReward();
            this.reward2.setTouchable(Touchable.disabled);
            this.bonus1 = PriceDisplayFactory.obtainCount();
            this.bonus1.setTouchable(Touchable.disabled);
            this.bonus2 = PriceDisplayFactory.obtainCount();
            this.bonus2.setTouchable(Touchable.disabled);
        }

        /**
         * Lays the card out by quest type: unfinished job, finished job, unplayed battle, played
         * battle or unplayed boss. Heights are built from label and button heights, so getGroup,
         * and through it rebuildList, get the right size. Any other type, or a played boss,
         * matches no branch and leaves only the emptied body at its previous size.
         */
        public final void bind(BattleRecord quest) {
            boolean hasBonus = false;
            this.quest = quest;
            // The name text is the bundle entry "text_" + name, formatted with the job target as
            // its argument.
            this.nameLabel.setText(QuestMenu.this.game.i18nBundle.format("text_" + quest.getName(), "" + quest.getJobTarget()));
            if (quest.getName().equals("leveljob_nodie")) {
                this.nameLabel.setStyle(QuestMenu.this.game.smallLabelStyle);
            } else {
                this.nameLabel.setStyle(QuestMenu.this.game.mediumLabelStyle);
            }

            // endlessjob names also use the small style when liveSave.getBm() is "ru" or "uk".
            if (quest.getName().equals("endlessjob") && (QuestMenu.this.game.gameData.liveSave.getBm().equals("ru") || QuestMenu.this.game.gameData.liveSave.getBm().equals("uk"))) {
                this.nameLabel.setStyle(QuestMenu.this.game.smallLabelStyle);
            }

            this.nameLabel.pack();
            float width = QuestMenu.this.game.bottomY;
            // Both the body's children and the outer group are emptied, so nothing from the
            // previous quest survives. The body is added back first, so it lies under the pick
            // button.
            this.cardButton.clearChildren();
            this.card.clear();
            this.card.addActor(this.cardButton);
            if (quest.getType().equals("job")) {
                // Job still in progress: a bar with the count, the reward at the lower right and
                // no pick button.
                if (quest.getJobDone() < quest.getJobTarget()) {
                    this.cardButton.setStyle(QuestMenu.this.game.orangeFlatButtonStyle);
                    // The percentage is truncated: 3 of 8 done gives 37.5, stored as 37, then
                    // passed on as 0.37.
                    int progress = (int) ((float) quest.getJobDone() / (float) quest.getJobTarget() * 100.0F);
                    this.progressLabel.setText(quest.getJobDone() + " / " + quest.getJobTarget());
                    this.progressLabel.pack();
                    // The body height is the name plus the progress text plus 3 × padding. The
                    // width leaves one padding on each side of the list.
                    this.cardButton.setSize(width - QuestMenu.this.padding * 2.0F, this.nameLabel.getHeight() + this.progressLabel.getHeight() + QuestMenu.this.padding * 3.0F);
                    this.nameLabel.setPosition(QuestMenu.this.padding * 2.0F, this.cardButton.getHeight() - this.nameLabel.getHeight() - 7.0F);
                    if (quest.getP() > 0) {
                        hasBonus = true;
                    }

                    if (hasBonus) {
                        this.bonus1.setAmount(quest.getP());
                        // A positive getP() shows bonus1 with that amount; otherwise reward1 shows
                        // the getG(), getR() and getDg() values. Either widget sits 2 × padding
                        // from the right and bottom edges.
                        this.bonus1.setPosition(this.cardButton.getWidth() - this.bonus1.getWidth() - QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                        this.cardButton.addActor(this.bonus1);
                    } else {
                        this.reward1.setRewards(quest.getG(), quest.getR(), quest.getDg());
                        this.reward1.setPosition(this.cardButton.getWidth() - this.reward1.getWidth() - QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                        this.cardButton.addActor(this.reward1);
                    }

                    // endlessjob shows the attempt text in place of the bar.
                    if (quest.getName().equals("endlessjob")) {
                        this.goodJobLabel.setText(QuestMenu.this.game.i18nBundle.get("text_attempt"));
                        this.goodJobLabel.pack();
                        this.goodJobLabel.setPosition(QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                        this.cardButton.addActor(this.goodJobLabel);
                    } else {
                        if (hasBonus) {
                            // The bar width leaves room for the reward widget and 7.5 × padding:
                            // width 600 and a 120-wide widget give 600 − 120 − 75 = 405.
                            this.rewardGroup = QuestMenu.buildProgressBar(QuestMenu.this, (float) progress / 100.0F, width - this.bonus1.getWidth() - QuestMenu.this.padding * 7.5F);
                        } else {
                            this.rewardGroup = QuestMenu.buildProgressBar(QuestMenu.this, (float) progress / 100.0F, width - this.reward1.getWidth() - QuestMenu.this.padding * 7.5F);
                        }

                        this.rewardGroup.setPosition(QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F + 3.0F);
                        // The count is centred on the bar, shifted 5 pixels right and 2 up.
                        this.progressLabel.setPosition(this.rewardGroup.getX() + this.rewardGroup.getWidth() / 2.0F - this.progressLabel.getWidth() / 2.0F + 5.0F, this.rewardGroup.getY() + this.rewardGroup.getHeight() / 2.0F - this.progressLabel.getHeight() / 2.0F + 2.0F);
                        this.cardButton.addActor(this.rewardGroup);
                        this.cardButton.addActor(this.progressLabel);
                    }

                    this.cardButton.addActor(this.nameLabel);
                } else {
                    // Job complete: a Pick button, a success mark after the name and the good-job
                    // text.
                    this.cardButton.setStyle(QuestMenu.this.game.orangeFlatButtonStyle);
                    int progress = (int) ((float) quest.getJobDone() / (float) quest.getJobTarget() * 100.0F);
                    this.progressLabel.setText(quest.getJobDone() + " / " + quest.getJobTarget());
                    this.progressLabel.pack();
                    // Because cards are reused from the pool, the pick button's text, size and
                    // label padding are set again on every bind.
                    this.pickButton.setText("Pick");
                    this.pickButton.setSize(172.0F, 102.0F);
                    this.pickButton.getLabelCell().padBottom(9.0F);
                    this.cardButton.setSize(width - QuestMenu.this.padding * 2.0F, this.nameLabel.getHeight() + this.pickButton.getHeight() + this.progressLabel.getHeight() + QuestMenu.this.padding * 3.0F + 12.0F);
                    this.nameLabel.setPosition(QuestMenu.this.padding * 2.0F, this.cardButton.getHeight() - this.nameLabel.getHeight() - 7.0F);
                    // The success mark sits 8 pixels right of the name and 9 pixels above the
                    // name's y.
                    this.successIcon.setPosition(this.nameLabel.getX() + this.nameLabel.getWidth() + 8.0F, this.nameLabel.getY() + 9.0F);
                    this.cardButton.addActor(this.successIcon);
                    if (quest.getP() > 0) {
                        hasBonus = true;
                    }

                    if (hasBonus) {
                        this.bonus1.setAmount(quest.getP());
                    } else {
                        this.reward1.setRewards(quest.getG(), quest.getR(), quest.getDg());
                    }

                    if (quest.getName().equals("endlessjob")) {
                        // endlessjob has no bar: the pick button sits in the lower right, with the
                        // reward 13 pixels above it.
                        this.pickButton.setPosition(this.cardButton.getWidth() - this.pickButton.getWidth() - QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                        if (hasBonus) {
                            this.bonus1.setPosition(this.cardButton.getWidth() - this.bonus1.getWidth() - QuestMenu.this.padding * 2.0F, this.pickButton.getY() + this.pickButton.getHeight() + 13.0F);
                        } else {
                            this.reward1.setPosition(this.cardButton.getWidth() - this.reward1.getWidth() - QuestMenu.this.padding * 2.0F, this.pickButton.getY() + this.pickButton.getHeight() + 13.0F);
                        }
                    } else {
                        // Other jobs put the bar under the name, the reward level with the bar,
                        // and the pick button in the lower right.
                        this.rewardGroup = QuestMenu.buildProgressBar(QuestMenu.this, (float) progress / 100.0F, width - this.reward1.getWidth() - QuestMenu.this.padding * 7.5F);
                        this.rewardGroup.setPosition(QuestMenu.this.padding * 2.0F, this.nameLabel.getY() - this.rewardGroup.getHeight() - QuestMenu.this.padding * 2.0F - 7.0F);
                        if (hasBonus) {
                            this.bonus1.setPosition(this.cardButton.getWidth() - this.bonus1.getWidth() - QuestMenu.this.padding * 2.0F, this.rewardGroup.getY() - 3.0F);
                        } else {
                            this.reward1.setPosition(this.cardButton.getWidth() - this.reward1.getWidth() - QuestMenu.this.padding * 2.0F, this.rewardGroup.getY() - 3.0F);
                        }

                        this.progressLabel.setPosition(this.rewardGroup.getX() + this.rewardGroup.getWidth() / 2.0F - this.progressLabel.getWidth() / 2.0F + 5.0F, this.rewardGroup.getY() + this.rewardGroup.getHeight() / 2.0F - this.progressLabel.getHeight() / 2.0F + 2.0F);
                        this.cardButton.addActor(this.rewardGroup);
                        this.cardButton.addActor(this.progressLabel);
                        this.pickButton.setPosition(this.cardButton.getWidth() - this.pickButton.getWidth() - QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                    }

                    this.cardButton.addActor(this.nameLabel);
                    if (hasBonus) {
                        this.cardButton.addActor(this.bonus1);
                    } else {
                        this.cardButton.addActor(this.reward1);
                    }

                    // Finished jobs always show the good-job text. Only played battles choose
                    // between good and great.
                    this.goodJobLabel.setText(QuestMenu.this.game.i18nBundle.get("text_good_job"));
                    this.goodJobLabel.pack();
                    this.goodJobLabel.setPosition(QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                    this.cardButton.addActor(this.goodJobLabel);
                    // The pick button goes on the outer group, not the body. clearChildren on the
                    // body leaves it alone, and card.clear on the next bind removes it.
                    this.card.addActor(this.pickButton);
                }
            } else if (quest.getType().equals("battle")) {
                // Unplayed battle: two survival targets, each with its own reward row, and a Start
                // button.
                if (quest.getJobDone() == 0) {
                    this.cardButton.setStyle(QuestMenu.this.game.orangeFlatButtonStyle);
                    // Hard battles ask for 1:50 and 2:10, others for 1:40 and 2:00. statusLabel
                    // carries the first target and timeLabel the second.
                    if (quest.isHardBattle()) {
                        this.statusLabel.setText(QuestMenu.this.game.i18nBundle.format("text_survive", "1:50"));
                        this.statusLabel.pack();
                        this.timeLabel.setText(QuestMenu.this.game.i18nBundle.format("text_survive", "2:10"));
                        this.timeLabel.pack();
                    } else {
                        this.statusLabel.setText(QuestMenu.this.game.i18nBundle.format("text_survive", "1:40"));
                        this.statusLabel.pack();
                        this.timeLabel.setText(QuestMenu.this.game.i18nBundle.format("text_survive", "2:00"));
                        this.timeLabel.pack();
                    }

                    this.pickButton.setText("Start");
                    this.pickButton.setSize(172.0F, 102.0F);
                    this.pickButton.getLabelCell().padBottom(9.0F);
                    // The height covers the name, both target lines and the button, plus fixed
                    // gaps of 20 and 16 and 3 × padding.
                    this.cardButton.setSize(width - QuestMenu.this.padding * 2.0F, this.nameLabel.getHeight() + this.statusLabel.getHeight() + this.timeLabel.getHeight() + QuestMenu.this.padding * 3.0F + 20.0F + this.pickButton.getHeight() + 16.0F);
                    this.nameLabel.setPosition(QuestMenu.this.padding * 2.0F, this.cardButton.getHeight() - this.nameLabel.getHeight() - 7.0F);
                    this.statusLabel.setPosition(QuestMenu.this.padding * 2.0F, this.nameLabel.getY() - this.statusLabel.getHeight() - 10.0F);
                    this.timeLabel.setPosition(QuestMenu.this.padding * 2.0F, this.statusLabel.getY() - this.timeLabel.getHeight() - 10.0F);
                    this.pickButton.setPosition(this.cardButton.getWidth() - this.pickButton.getWidth() - QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                    this.cardButton.addActor(this.nameLabel);
                    this.card.addActor(this.pickButton);
                    this.cardButton.addActor(this.statusLabel);
                    this.cardButton.addActor(this.timeLabel);
                    if (quest.getP() > 0) {
                        hasBonus = true;
                    }

                    if (hasBonus) {
                        this.bonus1.setAmount(quest.getP());
                        this.bonus2.setAmount(quest.getP2());
                    } else {
                        this.reward1.setRewards(quest.getG(), quest.getR(), quest.getDg());
                        this.reward2.setRewards(quest.getG2(), quest.getR2(), quest.getDg2());
                    }

                    if (hasBonus) {
                        // Both rows use the wider widget's width, so their left edges line up:
                        // widths of 120 and 90 put both at x = cardWidth − 120 − 20.
                        float maxWidth = Math.max(this.bonus1.getWidth(), this.bonus2.getWidth());
                        this.bonus1.setPosition(this.cardButton.getWidth() - maxWidth - QuestMenu.this.padding * 2.0F, this.statusLabel.getY());
                        this.bonus2.setPosition(this.cardButton.getWidth() - maxWidth - QuestMenu.this.padding * 2.0F, this.timeLabel.getY());
                        this.cardButton.addActor(this.bonus2);
                        this.cardButton.addActor(this.bonus1);
                    } else {
                        float maxWidth = Math.max(this.reward1.getWidth(), this.reward2.getWidth());
                        this.reward1.setPosition(this.cardButton.getWidth() - maxWidth - QuestMenu.this.padding * 2.0F, this.statusLabel.getY());
                        this.reward2.setPosition(this.cardButton.getWidth() - maxWidth - QuestMenu.this.padding * 2.0F, this.timeLabel.getY());
                        this.cardButton.addActor(this.reward1);
                        this.cardButton.addActor(this.reward2);
                    }

                    this.goodJobLabel.setText(QuestMenu.this.game.i18nBundle.get("text_attempt"));
                    this.goodJobLabel.pack();
                    this.goodJobLabel.setPosition(QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                    this.cardButton.addActor(this.goodJobLabel);
                } else {
                    this.cardButton.setStyle(QuestMenu.this.game.orangeFlatButtonStyle);
                    // Here getJobDone() is split into minutes and seconds: 125 gives 2 minutes and
                    // 5 seconds.
                    int seconds = quest.getJobDone();
                    int minutes = seconds / 60;
                    int hours = minutes / 60;
                    seconds %= 60;
                    // %2d pads the minutes to two characters with a space, so 125 shows as "
                    // 2:05". Whole hours are dropped, so 3725 also shows as " 2:05".
                    String survivedTime = String.format("%2d:%02d", minutes - hours * 60, seconds);
                    this.statusLabel.setText(QuestMenu.this.game.i18nBundle.format("text_you_survived", survivedTime));
                    this.statusLabel.pack();
                    if (quest.getP() > 0) {
                        hasBonus = true;
                    }

                    if (hasBonus) {
                        this.bonus1.setAmount(quest.getP());
                    } else {
                        this.reward1.setRewards(quest.getG(), quest.getR(), quest.getDg());
                    }

                    this.pickButton.setText("Pick");
                    this.pickButton.setSize(172.0F, 102.0F);
                    this.pickButton.getLabelCell().padBottom(9.0F);
                    this.cardButton.setSize(width - QuestMenu.this.padding * 2.0F, this.nameLabel.getHeight() + this.statusLabel.getHeight() + QuestMenu.this.padding * 2.0F + 20.0F + this.pickButton.getHeight() + 16.0F);
                    this.nameLabel.setPosition(QuestMenu.this.padding * 2.0F, this.cardButton.getHeight() - this.nameLabel.getHeight() - 7.0F);
                    this.successIcon.setPosition(this.nameLabel.getX() + this.nameLabel.getWidth() + 8.0F, this.nameLabel.getY() + 9.0F);
                    this.cardButton.addActor(this.successIcon);
                    this.statusLabel.setPosition(QuestMenu.this.padding * 2.0F, this.nameLabel.getY() - this.statusLabel.getHeight() - 10.0F);
                    this.pickButton.setPosition(this.cardButton.getWidth() - this.pickButton.getWidth() - QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                    this.cardButton.addActor(this.nameLabel);
                    this.cardButton.addActor(this.statusLabel);
                    this.card.addActor(this.pickButton);
                    if (hasBonus) {
                        this.bonus1.setPosition(this.cardButton.getWidth() - this.bonus1.getWidth() - QuestMenu.this.padding * 2.0F, this.statusLabel.getY());
                        this.cardButton.addActor(this.bonus1);
                    } else {
                        this.reward1.setPosition(this.cardButton.getWidth() - this.reward1.getWidth() - QuestMenu.this.padding * 2.0F, this.statusLabel.getY());
                        this.cardButton.addActor(this.reward1);
                    }

                    // The great-job threshold matches the second target shown before the battle:
                    // 130 seconds (2:10) for hard battles and 120 seconds (2:00) otherwise.
                    int targetTime;
                    if (quest.isHardBattle()) {
                        targetTime = 130;
                    } else {
                        targetTime = 120;
                    }

                    // Reaching the threshold exactly counts as great.
                    if (quest.getJobDone() >= targetTime) {
                        this.goodJobLabel.setText(QuestMenu.this.game.i18nBundle.get("text_great_job"));
                    } else {
                        this.goodJobLabel.setText(QuestMenu.this.game.i18nBundle.get("text_good_job"));
                    }

                    this.goodJobLabel.pack();
                    this.goodJobLabel.setPosition(QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                    this.cardButton.addActor(this.goodJobLabel);
                }
            } else if (quest.getType().equals("boss") && quest.getJobDone() == 0) {
                // Unplayed boss quest: description text and a Start button, with no reward
                // widgets.
                this.cardButton.setStyle(QuestMenu.this.game.orangeFlatButtonStyle);
                this.statusLabel.setText(QuestMenu.this.game.i18nBundle.get("text_boss_rush_desc"));
                this.statusLabel.pack();
                this.pickButton.setText("Start");
                this.pickButton.setSize(172.0F, 102.0F);
                this.pickButton.getLabelCell().padBottom(9.0F);
                this.cardButton.setSize(width - QuestMenu.this.padding * 2.0F, this.nameLabel.getHeight() + this.statusLabel.getHeight() + QuestMenu.this.padding * 3.0F + 20.0F + this.pickButton.getHeight() + 16.0F);
                this.nameLabel.setPosition(QuestMenu.this.padding * 2.0F, this.cardButton.getHeight() - this.nameLabel.getHeight() - 7.0F);
                this.statusLabel.setPosition(QuestMenu.this.padding * 2.0F, this.nameLabel.getY() - this.statusLabel.getHeight() - 10.0F);
                this.pickButton.setPosition(this.cardButton.getWidth() - this.pickButton.getWidth() - QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                this.cardButton.addActor(this.nameLabel);
                this.card.addActor(this.pickButton);
                this.cardButton.addActor(this.statusLabel);
                this.goodJobLabel.setText(QuestMenu.this.game.i18nBundle.get("text_attempt"));
                this.goodJobLabel.pack();
                this.goodJobLabel.setPosition(QuestMenu.this.padding * 2.0F, QuestMenu.this.padding * 2.0F);
                this.cardButton.addActor(this.goodJobLabel);
            }

            // The pick listener gets the quest for every type, including types that add no pick
            // button.
            this.clickListener.quest = quest;
        }

        /**
         * Sizes the outer group to the body on each call, so it must be called after bind for the
         * returned height to match the new layout.
         */
        public final Group getGroup() {
            this.card.setSize(this.cardButton.getWidth(), this.cardButton.getHeight());
            return this.card;
        }
    }
}
