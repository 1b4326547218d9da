/*
 * Builds and runs a two-tab mailbox panel: one tab lists pending money rewards, an optional daily
 * bonus countdown and server news, and the other takes bonus codes and shows the player's own
 * share code. build2 creates every actor once. onShow attaches the root group, lays out a welcome
 * row with a loading label and asks the server client for news. rebuildList later redraws the list
 * from the notifications array and the save's reward records. tick, called with a frame delta,
 * counts down the daily bonus and asks for older news once the list rests at its bottom edge. hide
 * undoes onShow and clears the notifications so the next show starts with a full fetch.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.TimeUtils;
import com.renneno.grimdefender.base.GameData;

import java.util.Comparator;

public final class MailboxScreen extends Panel {

    private Group welcomeGroup;
    private TabbedBox mailboxPanel;

    private ScrollPane scrollPane;
    private Table contentTable;
    TextField codeField;

    private float padding;
    private float contentWidth;

    private TextButton pasteButton;
    private TextButton copyButton;
    private TextButton shareButton;

    private Label newsLoadingLabel;

    /**
     * When true, a truncated list ends with a "..." row and tick may ask for older news;
     * updateRefreshState clears it before a full fetch.
     */
    public boolean truncated;
    /**
     * Passed to fetchNews when tick pages in older news.
     */
    public long lastItemCount;

    /**
     * Set by onShow and cleared by hide; while false, rebuildList does nothing and tick only
     * updates the daily timer.
     */
    public boolean visible;

    /**
     * Seconds since the last news request; tick needs more than 0.5 before it pages in more.
     */
    public float idleTime;
    public boolean refreshPending;


    public com.badlogic.gdx.scenes.scene2d.Group rootGroup;

    /**
     * News items shown in the list; index 0 is treated as the newest, both for the incremental
     * fetch and for the last-seen timestamp stored in the save.
     */
    public com.badlogic.gdx.utils.Array<MailMessage> notifications;
    private Comparator<Record> rewardSorter;
    public Comparator<MailMessage> notificationSorter;
    TextField shareCodeField;
    public TabbedBox sharePanel;
    public Label shareLoadingLabel;
    Label shareTitleLabel;

    public TextButton overlayButton;
    /**
     * Share image data; disposeOverlay releases both, and MailboxShareClickListener passes pixmap
     * to the screen fader while it is not disposed.
     */
    public Texture texture;
    public Pixmap pixmap;
    public com.badlogic.gdx.scenes.scene2d.ui.Image overlayImage;

    /**
     * Seconds the list has rested at its bottom edge while paging is possible; reset whenever that
     * condition breaks.
     */
    private float bottomTime;
    private Label noConnectionLabel;

    public MailboxScreen(final MainGame game) {
        super(game);
        notifications = new Array<MailMessage>();
        // Orders reward records newest first by parsing getE as a long on each comparison, so
        // "200" sorts before "100"; a value that does not parse throws NumberFormatException out
        // of the sort.
        rewardSorter = new Comparator<Record>() {
            @Override
            public int compare(final Record r1, final Record r2) {
                if (Long.parseLong(r1.getE())<Long.parseLong(r2.getE())) {
                    return 1;
                }
                if (Long.parseLong(r1.getE())>Long.parseLong(r2.getE())) {
                    return -1;
                }
                return 0;
            }
        };
        // Orders messages by timestamp, largest first, so the newest sits at index 0.
        notificationSorter = new Comparator<MailMessage>() {
            @Override
            public int compare(final MailMessage r1, final MailMessage r2) {
                if (r1.getTimestamp() > r2.getTimestamp()) {
                    return -1;
                }
                if (r1.getTimestamp() < r2.getTimestamp()) {
                    return 1;
                }
                return 0;
            }
        };
    }

    /**
     * Order matters here: visible is set before rebuildList, which returns early otherwise, and
     * the scroll pane is detached so that layoutWelcome can re-add it with fresh bounds.
     */
    public void onShow() {
        this.stage.cancelTouchFocus();
        this.stage.addActor(this.rootGroup);
        game.screenLayers.panels.add(this);
        mailboxPanel.show();
        visible = true;
        // Acting with a large delta finishes the pane's smooth scroll at once, so the list starts
        // at the top instead of sliding there from its old position.
        scrollPane.setScrollY(0);
        scrollPane.act(999);
        scrollPane.remove();
        // With no player code in the save, the server client is asked for one; otherwise the known
        // code goes straight into the share field.
        if (this.game.gameData.liveSave.getAo().equals("")) {
            game.serverClient.fetchPlayerCode();
        } else {
            refreshShareCode();
        }
        layoutWelcome();
        game.screenLayers.mainMenu.onNewsTabShown();
        // The badge count is the size of getJ plus the size of getBt; the main menu is refreshed
        // only when the stored count differs from it.
        if (game.achievements.pendingCount != game.gameData.liveSave.getJ().size
                +game.gameData.liveSave.getBt().size) {
            game.achievements.pendingCount = game.gameData.liveSave.getJ().size
                    +game.gameData.liveSave.getBt().size;
            game.screenLayers.mainMenu.refresh();
        }
        rebuildList();
        updateRefreshState();
        sharePanel.detach();
        disposeOverlay();
        serverRequested = false;
    }

    /**
     * Starts a news request and resets the paging timers. With an empty list it clears truncated
     * and asks with true and Long.MAX_VALUE; otherwise it passes false and the timestamp of the
     * item at index 0.
     */
    public void updateRefreshState() {
        if (notifications.size == 0) {
            truncated = false;
            game.serverClient.fetchNews(true, Long.MAX_VALUE);
        } else {
            game.serverClient.fetchNews(false, notifications.get(0).getTimestamp());
        }
        idleTime = 0;
        bottomTime = 0;
        // tick will not page in older news until refreshPending is set true again.
        refreshPending = false;
    }

    private Label dailyTimerLabel = null;
    private Label dailyTimerValue = null;
    private Group dailyBonusGroup = null;
    private TextButton dailyBonusButton = null;

    /**
     * Copies the player code from the save (getAo) into the read-only share field.
     */
    public void refreshShareCode() {
        shareCodeField.setText(this.game.gameData.liveSave.getAo());
    }



    /**
     * Rebuilds the news tab from scratch: the welcome row, an optional daily bonus row, money
     * rewards newest first and then news rows, before sizing the scroll pane to its content. It
     * runs after a reward is picked and after a code succeeds, and only while visible.
     */
    public void rebuildList() {
        if (!visible) {
            return;
        }

        // checkDailyBonus runs first so that bonusAvailable is current when the bonus row is
        // chosen.
        game.achievements.checkDailyBonus();
        newsLoadingLabel.remove();

        contentTable.clear();
        contentTable.add(welcomeGroup).padBottom(padding * 2).padTop(padding * 1.1f);
        contentTable.row();

        if (game.achievements.offsetMs > 0 && game.achievements.bonusAvailable) {
            contentTable.add(createDailyBonusGroup()).padBottom(padding * 2f);
            contentTable.row();
        }

        // Reward records are listed only while offsetMs is positive; createRewardRow returns null
        // for records that are not money, and those rows are skipped.
        if (game.achievements.offsetMs > 0) {
            game.gameData.liveSave.getJ().sort(rewardSorter);
            for (int i = 0; i < game.gameData.liveSave.getJ().size; i++) {
                Group itemWrapperGroup = createRewardRow(game.gameData.liveSave.getJ().get(i));
                if (itemWrapperGroup!=null) {
                    contentTable.add(itemWrapperGroup).padBottom(padding * 2f);
                    contentTable.row();
                }
            }
        }
        for (int i = 0; i < notifications.size; i++) {
            MailMessage mm = notifications.get(i);
            // The last news row gets 1.2 paddings below it instead of 2.
            if (i<notifications.size-1) {
                contentTable.add(createNotificationRow(mm)).padBottom(padding * 2);
            } else {
                contentTable.add(createNotificationRow(mm)).padBottom(padding * 1.2f);
            }
            contentTable.row();
        }
        noConnectionLabel.remove();
        // With no news, the no-connection label is centred in tab 0, 30 units below the middle;
        // otherwise a truncated list gets a trailing "..." row.
        if (notifications.size == 0) {
            noConnectionLabel.setPosition(mailboxPanel.width/2f-noConnectionLabel.getWidth()/2f,mailboxPanel.height/2f-noConnectionLabel.getHeight()/2f-30f);
            mailboxPanel.addToTab(noConnectionLabel, 0);
        } else if (truncated) {
            contentTable.add(new Label("...", game.smallLabelStyle)).align(Align.center).padBottom(20f).padTop(-5f);
        }
        contentTable.pack();
        scrollPane.setWidget(contentTable);
        // The pane is as tall as its content but never taller than the panel, and it is shifted up
        // so short content hangs from the top. With panel height 800 and content 500, the pane is
        // 500 high at y 300; content of 1200 gives an 800-high pane at y 0 that scrolls.
        scrollPane.setSize(contentWidth, Math.min(mailboxPanel.height, contentTable.getHeight()));
        scrollPane.setPosition(0, Math.max(0, mailboxPanel.height-contentTable.getHeight()));
        contentTable.validate();
        scrollPane.validate();
        mailboxPanel.addToTab(scrollPane, 0);
        // The newest timestamp is stored as last-seen only after the rows are built, so this pass
        // still marks newer items *New* and the next rebuild no longer does.
        if (notifications.size > 0) {
            game.gameData.liveSave.setBp("" + notifications.get(0).getTimestamp());
        }
    }

    /**
     * Creates the bonus row actors once and reuses them; each call re-adds them and recomputes
     * sizes from contentWidth. tick fills in and positions the countdown value.
     */
    private Group createDailyBonusGroup() {
        if (dailyBonusGroup == null) {
            dailyBonusGroup = new Group();
            dailyBonusGroup.setTransform(false);
            dailyTimerLabel = new Label(game.i18nBundle.get("daily_bonus_timer"), game.mediumLabelStyle);
            dailyTimerValue = new Label("", game.mediumLabelStyle);
            dailyBonusButton = new TextButton("", game.orangeFlatButtonStyle);
        }

        dailyBonusButton.setSize(contentWidth - padding * 2, dailyTimerLabel.getHeight() + padding * 3);
        dailyBonusButton.addActor(dailyTimerLabel);
        dailyBonusButton.addActor(dailyTimerValue);
        dailyTimerLabel.setPosition(padding * 2, padding * 2 - 2);
        // childrenOnly keeps the orange button background itself from taking touches.
        dailyBonusButton.setTouchable(Touchable.childrenOnly);
        dailyBonusGroup.addActor(dailyBonusButton);
        dailyBonusGroup.setSize(dailyBonusButton.getWidth(), dailyBonusButton.getHeight());
        return dailyBonusGroup;
    }

    /**
     * Shows only the welcome row plus the loading label in tab 0; onShow uses it before news
     * arrives, and rebuildList removes the loading label later.
     */
    private void layoutWelcome() {
        contentTable.clear();
        contentTable.add(welcomeGroup).padBottom(padding * 2).padTop(padding * 1.1f);
        contentTable.row();
        contentTable.pack();
        scrollPane.setWidget(contentTable);
        scrollPane.setSize(contentWidth, Math.min(mailboxPanel.height, contentTable.getHeight()));
        scrollPane.setPosition(0, Math.max(0, mailboxPanel.height-contentTable.getHeight()));
        contentTable.validate();
        scrollPane.validate();
        mailboxPanel.addToTab(scrollPane, 0);
        mailboxPanel.addToTab(newsLoadingLabel,0);
    }

    /**
     * Builds a row for a money record and returns null for any other kind. The body text is picked
     * by the record's getD key, with "Bonus!" as fallback. The date comes from getE, and getA,
     * getB and getC become the three amounts that are both displayed and granted by the pick
     * button.
     */
    private Group createRewardRow(final Record r) {
        if (!r.getF().equals("money")) {
            return null;
        }
        Group itemWrapperGroup = new Group();
        itemWrapperGroup.setTransform(false);
        float ww = contentWidth-6*padding;
        Label nightsLabel = new Label(game.i18nBundle.get("you_got_a_reward"), game.mediumLabelStyle);
        String text;
        if (r.getD().equals("bonus_for_invite_friend_1") || r.getD().equals("bonus_for_invite_friend_30")) {
            text = game.i18nBundle.get(r.getD());
        } else if (r.getD().equals("bonus_code_received")) {
            text = game.i18nBundle.get("bonus_code_used_1");
        } else if (r.getD().equals("friends_code_entered")) {
            text = game.i18nBundle.get("friends_code_entered_1");
        } else if (r.getD().equals("daily_bonus")) {
            text = game.i18nBundle.get("daily_bonus_1");
        } else {
            text = "Bonus!";
        }
        Label mainText = new Label(text, game.smallLabelStyle);
        mainText.setWrap(true);
        mainText.setWidth(ww);
        // pack sets the wrapped label's height for width ww; the width is set again afterwards
        // because pack resizes both dimensions.
        mainText.pack();
        mainText.setWidth(ww);
        String stamp = GeneralUtil.formatTimestamp(Long.parseLong(r.getE()),"dd/MM/yyyy");
        Label dateLabel = new Label(stamp, game.smallLabelStyle);
        int man = (int)r.getA();
        int metal = (int) r.getB();
        int gas = r.getC();
        PriceDisplay reward = PriceDisplayFactory.obtainReward();
        reward.setRewards(man,metal, gas);

        TextButton itemWrapper = new TextButton("", game.orangeFlatButtonStyle);
        // Row height stacks the title, body text, reward display, three paddings and 15 more
        // units; the title sits 7 below the top edge and the body 5 under the title.
        itemWrapper.setSize(contentWidth - padding * 2,
                mainText.getHeight() + reward.getHeight() + nightsLabel.getHeight() + padding * 3 + 15);
        itemWrapper.addActor(mainText);
        itemWrapper.addActor(nightsLabel);
        itemWrapper.addActor(reward);
        nightsLabel.setPosition(padding * 2, itemWrapper.getHeight() - nightsLabel.getHeight() - 7);
        mainText.setPosition(padding * 2, nightsLabel.getY() - mainText.getHeight() - 5);


        TextButton pickButton = new TextButton(game.i18nBundle.get("pick"), game.buttonStyle);
        pickButton.setSize(pickButton.getLabel().getWidth()+70, pickButton.getLabel().getHeight()+30);
        pickButton.getLabelCell().padBottom(game.langOffsetC+7);
        // The pick button sits in the bottom right corner, and the reward display is placed 20
        // units to its left and 13 under the body text.
        pickButton.setPosition(itemWrapper.getWidth()-padding*2-pickButton.getWidth(), padding*2);
        reward.setPosition(pickButton.getX() - reward.getWidth() - 20, mainText.getY()-reward.getHeight()-13f);
        pickButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Picking does nothing unless both goldBonusActive and rubyBonusActive are true,
                // and a daily bonus record cannot be picked while offsetMs is zero.
                if (!game.waveState.goldBonusActive || !game.waveState.rubyBonusActive) {
                    super.clicked(event, x, y);
                    return;
                }
                if (r.getD().equals("daily_bonus") && game.achievements.offsetMs==0) {
                    super.clicked(event, x, y);
                    return;
                }
                // When the record's unscrambled getCc differs from its computed checksum, the save
                // gets setAb(true) and setBn(26); the grant still goes on.
                if (StatGuard.unscrambleInt(r.getCc()) != r.computeChecksum()) {
                    game.gameData.liveSave.setAb(true);
                    game.gameData.liveSave.setBn(26);
                }
                game.saveManager.verifyCurrencyTotals();

                game.screenLayers.hud.reattach();
                // Amounts are granted in the order getC as darkstone, getB as ruby and getA as
                // gold, each only when positive, and the stats are encoded afterwards.
                if (gas > 0) {
                    game.waveState.addDarkstone(gas);
                    game.saveManager.encodeStats();
                }
                if (metal > 0) {
                    game.waveState.addRuby(metal);
                    game.screenLayers.hud.reattach();
                }
                if (man > 0) {
                    game.waveState.addGold((float)man);
                    game.screenLayers.hud.reattach();
                }

                game.saveManager.encodeStats();

                // The record is removed by identity, the badge count drops by one and the list is
                // rebuilt so the row disappears.
                game.gameData.liveSave.getJ().removeValue(r, true);
                game.achievements.pendingCount--;
                game.screenLayers.mainMenu.refresh();
                if (r.getD().equals("daily_bonus")) {
                    // The claim time is estimated as offsetMs plus the whole milliseconds since
                    // baseNanos: offsetMs 1,000,000 with 2,500,000 ns elapsed gives 1,000,002.
                    // Storing it in Bo restarts the countdown that tick reads.
                    long reportTime = game.achievements.offsetMs + (long)((double) (TimeUtils.nanoTime() - game.achievements.baseNanos) / 1000000);
                    game.gameData.liveSave.setBo(String.valueOf(reportTime));
                    game.achievements.checkDailyBonus();
                }
                rebuildList();
                super.clicked(event, x, y);
            }
        });
        dateLabel.setPosition(itemWrapper.getWidth() - dateLabel.getWidth() - padding * 2, itemWrapper.getHeight() - dateLabel.getHeight() - padding * 1);
        itemWrapper.addActor(dateLabel);
        itemWrapper.addActor(pickButton);
        itemWrapperGroup.setSize(itemWrapper.getWidth(), itemWrapper.getHeight());
        itemWrapperGroup.addActor(itemWrapper);
        itemWrapper.setTouchable(Touchable.childrenOnly);
        pickButton.setTouchable(Touchable.enabled);
        return itemWrapperGroup;
    }

    /**
     * Builds a non-interactive news row: wrapped text at the bottom left, the date at the top
     * right, and a *New* marker when the message is newer than the last-seen timestamp in the
     * save.
     */
    private Group createNotificationRow(MailMessage mm) {
        Group itemWrapperGroup = new Group();
        itemWrapperGroup.setTransform(false);
        float ww = contentWidth-6*padding;
        Label mainText = new Label(mm.getText(), game.smallLabelStyle);
        mainText.setWrap(true);
        mainText.setWidth(ww);
        mainText.pack();
        mainText.setWidth(ww);
        mainText.setPosition(padding * 2, padding * 2);
        String stamp = GeneralUtil.formatTimestamp(mm.getTimestamp(),"dd/MM/yyyy");
        Label dateLabel = new Label(stamp, game.smallLabelStyle);
        TextButton itemWrapper = new TextButton("", game.buttonStyle);
        itemWrapper.setSize(contentWidth - padding * 2,
                mainText.getHeight() + padding * 3);
        itemWrapper.addActor(mainText);
        dateLabel.setPosition(itemWrapper.getWidth() - dateLabel.getWidth() - padding * 2, itemWrapper.getHeight() - dateLabel.getHeight() - padding * 1);
        itemWrapper.addActor(dateLabel);
        try {


            // Compares against the last-seen value stored by the previous rebuildList; if getBp
            // does not parse, the exception is swallowed and the row simply lacks the marker.
            if (mm.getTimestamp()>Long.parseLong(game.gameData.liveSave.getBp())) {

                // Only the first line is measured, so the marker sits 10 units right of the first
                // line's end, level with the date.
                String[] lines = mm.getText().split("\r\n|\r|\n", 2);
                Label firstLine = new Label(lines[0], game.smallLabelStyle);
                Label newLabel = new Label("*New*", game.smallLabelStyle);
                newLabel.setColor(Color.valueOf("FF993C"));
                newLabel.setPosition(mainText.getX()+firstLine.getWidth()+10f, dateLabel.getY());
                itemWrapper.addActor(newLabel);
            }

        } catch (Exception e) {}


        itemWrapperGroup.setSize(itemWrapper.getWidth(), itemWrapper.getHeight());
        itemWrapperGroup.addActor(itemWrapper);
        itemWrapper.setTouchable(Touchable.disabled);
        return itemWrapperGroup;
    }

    /**
     * A bonus or friend code was accepted: the new reward is counted into the badge and shows
     * at once.
     */
    public void onSuccess() {
        game.achievements.pendingCount = game.gameData.liveSave.getJ().size + game.gameData.liveSave.getBt().size;
        game.screenLayers.mainMenu.refresh();
        rebuildList();
    }

    /** Empties the code field and closes the on-screen keyboard. */
    public void closeCode() {
        codeField.setText("");
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * Shows the localized "failed" text as a red fading label over the screen root.
     */
    public void showFailedToast() {
        String text = game.i18nBundle.get("failed");
        Label.LabelStyle style = game.mediumLabelStyle;
        Group rootGroup = this.rootGroup;
        FadingLabel.show(text, style, rootGroup, Color.RED);
    }

    /**
     * Removes the overlay actors and releases the share texture and pixmap; overlayImage and
     * texture are set to null here, while overlayButton is only detached.
     */
    public void disposeOverlay() {
        if (overlayButton != null) {
            overlayButton.remove();
        }
        if (overlayImage != null) {
            overlayImage.remove();
            overlayImage = null;
        }
        // Disposal runs while holding trapController.lock, on the same controller the bonus tab
        // passes to ShareImageTask on its own thread.
        synchronized (game.trapController.lock) {
            if (texture != null) {
                texture.dispose();
                texture = null;
            }
            if (pixmap != null && !pixmap.isDisposed()) {
                pixmap.dispose();
                pixmap = null;
            }
        }
    }
    @Override
    public void build2() {
        rootGroup = new Group();
        rootGroup.setTransform(false);
        noConnectionLabel = new Label(game.i18nBundle.get("no_connection_to_server"), game.smallLabelStyle);

        com.badlogic.gdx.scenes.scene2d.utils.Drawable blackTransDrawable = skin.getDrawable("ui/trans_pixel_half");

        com.badlogic.gdx.scenes.scene2d.ui.Image backgroundOverlay =
                new com.badlogic.gdx.scenes.scene2d.ui.Image(blackTransDrawable);
        // Full-screen dimmed backdrop; clicking it closes the mailbox through hide.
        backgroundOverlay.setSize(1920f, 1080);
        rootGroup.addActor(backgroundOverlay);

        ClickListener closeListener = new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                hide();
                super.clicked(event, x, y);
            }
        };

        backgroundOverlay.addListener(closeListener);

        // News tab: restores the news tab state in the main menu, drops any share image and
        // detaches the share panel.
        ClickListener tabListener0 = new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                game.upgradeManager.playSound("Menu-Click", true, 1);
                if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                game.screenLayers.mainMenu.onNewsTabShown();
                disposeOverlay();
                sharePanel.detach();
                serverRequested = false;
                super.clicked(event, x, y);
            }
        };
        // Bonus tab: with a player code present, it starts at most one share image thread, guarded
        // by the rendering flag that is set before start, and shows the share panel with a loading
        // label.
        ClickListener tabListener1 = new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                game.upgradeManager.playSound("Menu-Click", true, 1);
                if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                game.screenLayers.mainMenu.onNewsTabHidden();
                serverRequested = true;
                if (game.gameData.liveSave.getAo()!=null
                        && !game.gameData.liveSave.getAo().equals("")) {
                    if (!game.trapController.rendering) {
                        game.trapController.rendering =true;
                        new Thread(new ShareImageTask(game.trapController)).start();
                    }
                    sharePanel.root = rootGroup;
                    sharePanel.addToTab(shareLoadingLabel, 0);
                    sharePanel.getTabGroup().addActor(shareTitleLabel);
                    shareLoadingLabel.setPosition(sharePanel.width/2f-shareLoadingLabel.getWidth()/2f, sharePanel.height/2f-shareLoadingLabel.getHeight()/2f);
                    sharePanel.show();
                }
                super.clicked(event, x, y);
            }
        };

        contentWidth = game.bottomY;
        padding = 10;
        mailboxPanel = new TabbedBox(game, contentWidth, game.topY, 1920f-contentWidth/2f-game.sceneUpdater.padding-game.gapX-game.offsetX,
                game.topY/2f+game.sceneUpdater.padding+game.gapX, closeListener);
        mailboxPanel.setTitle(game.i18nBundle.get("mailbox"));


        Drawable icon= skin.getDrawable("box/reiter_icons/news");
        Image tabIcon = new Image(icon);

        mailboxPanel.addTab(tabIcon);

        icon= skin.getDrawable("box/reiter_icons/bonus");
        tabIcon = new Image(icon);
        mailboxPanel.addTab(tabIcon);

        mailboxPanel.setTabListener(tabListener0, 0);
        mailboxPanel.setTabListener(tabListener1, 1);
        // Tab 1 is made current so the rail decoration below lands in tab 1's group; index 0 is
        // restored afterwards so the news tab stays current.
        mailboxPanel.currentIndex = 1;
        TabbedBox tb = mailboxPanel;
        {
            for (int iii=0; iii<=0; iii++) {

                Drawable bottomDrawable;
                Drawable topDrawable;
                Drawable nubble;
                Drawable nubbel;

                bottomDrawable= tb.context.skin.getDrawable("box/reiter2/stange_top");
                Image bottom = new Image(bottomDrawable);
                bottom.setSize(tb.width, 11f);

                topDrawable = tb.context.skin.getDrawable("box/reiter2/halterung");
                Image top = new Image(topDrawable);
                top.setSize(22f, 36f);

                topDrawable = tb.context.skin.getDrawable("box/reiter2/halterung");
                Image top2 = new Image(topDrawable);
                top2.setSize(22f, 36f);

                nubble = tb.context.skin.getDrawable("box/reiter2/nubbel_l");
                Image nubbleImg = new Image(nubble);
                nubbleImg.setSize(7f, 20f);

                nubbel = tb.context.skin.getDrawable("box/reiter2/nubbel");
                Image nubbleImg2 = new Image(nubbel);
                nubbleImg2.setSize(7f, 20f);

                // The rail is centred 24 units above the panel's middle; the two halterung images
                // hang off the left and right edges, with the nubbel images against their inner
                // sides.
                float offset = 0;
                offset +=(tb.height/2*1f);
                offset += 24f;

                bottom.setPosition(0, offset-bottom.getHeight()/2);
                top.setPosition(0-top.getWidth()+3f, offset-top.getHeight()/2);

                top2.setPosition(tb.width-2f+2f, offset-top2.getHeight()/2);

                nubbleImg.setPosition(top.getX()+top.getWidth()-2f-1f, offset-nubbleImg.getHeight()/2);
                nubbleImg2.setPosition(top2.getX()-nubbleImg2.getWidth()+1f, offset-nubbleImg2.getHeight()/2);

                tb.tabGroups.get(tb.currentIndex).addActor(bottom);
                tb.tabGroups.get(tb.currentIndex).addActor(top2);

                tb.tabGroups.get(tb.currentIndex).addActor(top);
                tb.tabGroups.get(tb.currentIndex).addActor(nubbleImg2);

                tb.tabGroups.get(tb.currentIndex).addActor(nubbleImg);

            }
        }
        mailboxPanel.currentIndex = 0;
        mailboxPanel.root = rootGroup;

        contentTable = new Table();
        scrollPane = new ScrollPane(contentTable);
        scrollPane.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
        // Horizontal scrolling is off, so the news list scrolls only vertically.
        scrollPane.setScrollingDisabled(true, false);

        Group nightsWrapperGroup = new Group();
        nightsWrapperGroup.setTransform(false);
        float ww = contentWidth-6*padding;
        Label nightsLabel = new Label(game.i18nBundle.get("welcome"), game.mediumLabelStyle);
        nightsLabel.setWidth(ww);
        nightsLabel.setWrap(true);
        nightsLabel.setWidth(ww);
        nightsLabel.setPosition(padding * 2, padding * 2-2);
        Drawable logo= skin.getDrawable("box/gd");
        Image rw = new Image(logo);
        rw.setSize(150f, 62f);

        TextButton nightsWrapper = new TextButton("", game.buttonStyle);
        nightsWrapper.setSize(contentWidth - padding * 2,
                nightsLabel.getHeight() + padding * 3);
        nightsWrapper.addActor(nightsLabel);
        nightsWrapper.addActor(rw);
        rw.setPosition(nightsWrapper.getWidth()-rw.getWidth()-17f, 16f);
        nightsWrapperGroup.setSize(nightsWrapper.getWidth(), nightsWrapper.getHeight());
        nightsWrapperGroup.addActor(nightsWrapper);
        nightsWrapper.setTouchable(Touchable.disabled);
        welcomeGroup = nightsWrapperGroup;

        newsLoadingLabel= new Label(game.i18nBundle.get("news_loading"), game.smallLabelStyle);
        newsLoadingLabel.setPosition(mailboxPanel.width/2f-newsLoadingLabel.getWidth()/2f, 387.5f-newsLoadingLabel.getHeight()/2f);

        codeField = new TextField("", game.currencyInputStyle);
        codeField.setWidth(mailboxPanel.width-400);
        codeField.setAlignment(Align.center);
        // Uses the shared key listener and filter from effectPool; the length is capped at 7
        // further down, matching the submit check.
        codeField.addListener(game.effectPool.keyListener);
        codeField.setTextFieldFilter(game.effectPool.keyFilter);
        TabbedBox codeFieldWrapper = new TabbedBox(game, codeField.getWidth(),
                codeField.getHeight(), mailboxPanel.width/2f, mailboxPanel.height/4f*3f + 10f+7f, null);
        codeFieldWrapper.addToTab(codeField, 0);
        pasteButton = new TextButton("", game.buttonStyle);
        pasteButton.setSize(codeField.getHeight(),codeField.getHeight());
        pasteButton.setPosition(codeFieldWrapper.centerX+codeFieldWrapper.width/2f+35f,
                codeFieldWrapper.centerY-pasteButton.getHeight()/2f);
        pasteButton.getLabelCell().padBottom(8f);
        mailboxPanel.addToTab(pasteButton, 1);
        // Puts clipboard text in the code field with the cursor at its end. effectPool.pasting is
        // raised during the paste and cleared afterwards on both success and failure, and a failed
        // read empties the field and shows a failure toast.
        pasteButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                game.upgradeManager.playSound("Menu-Click",false, 1);
                Clipboard clipboard = Gdx.app.getClipboard();
                if (clipboard != null) {
                    game.effectPool.pasting = true;
                    try {
                        codeField.setText(clipboard.getContents());
                        codeField.setCursorPosition(codeField.getText().length());

                        String text = game.i18nBundle.get("pasted_from_clipboard");
                        Label.LabelStyle style = game.mediumLabelStyle;
                        Group rootGroup = MailboxScreen.this.rootGroup;
                        FadingLabel.show(text, style, rootGroup, Color.RED);
                    } catch (Exception mex) {
                        codeField.setText("");
                        String text = game.i18nBundle.get("pasting_failed");
                        Label.LabelStyle style = game.mediumLabelStyle;
                        Group rootGroup = MailboxScreen.this.rootGroup;
                        FadingLabel.show(text, style, rootGroup, Color.RED);
                    }
                    game.effectPool.pasting = false;
                }
                super.clicked(event, x, y);
            }
        });
        logo= skin.getDrawable("social/paste");
        Image pasteImg = new Image(logo);
        pasteImg.setSize(pasteButton.getWidth()-30, pasteButton.getHeight()-30);
        pasteButton.addActor(pasteImg);
        pasteImg.setPosition(15f, 15f);

        TextButton submitButton;

        Label infoLabel1= new Label(game.i18nBundle.get("bonus_code"), game.mediumLabelStyle);
        infoLabel1.setPosition(mailboxPanel.width/2f-infoLabel1.getWidth()/2f, mailboxPanel.height-infoLabel1.getHeight()-10);
        mailboxPanel.addToTab(infoLabel1, 1);
        Label codeInfo = new Label(game.i18nBundle.get("got_a_code"), game.smallLabelStyle);
        codeInfo.setAlignment(Align.center);
        codeInfo.setPosition(mailboxPanel.width/2f-codeInfo.getWidth()/2f, 764 - game.langOffsetE*2-game.langOffsetD);
        mailboxPanel.addToTab(codeInfo, 1);
        // Same index swap as for the decoration: the wrapper's root is taken from getContent while
        // tab 1 is current, then index 0 is restored before attach.
        mailboxPanel.currentIndex = 1;
        codeFieldWrapper.root = mailboxPanel.getContent();
        mailboxPanel.currentIndex = 0;
        codeFieldWrapper.attach();
        codeField.setMaxLength(7);
        submitButton = new TextButton(game.i18nBundle.get("submit"), game.buttonStyle);


        submitButton.setSize(submitButton.getLabel().getWidth()+70, submitButton.getLabel().getHeight()+30+game.langOffsetE);
        submitButton.getLabelCell().padBottom(game.langOffsetD+7);
        submitButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {

                if (Gdx.app.getType() == Application.ApplicationType.Android
                        || Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }

                // Rejects clicks less than 500 ms after the last accepted one, and rejected clicks
                // do not move lastSubmitTime: of clicks at 1000, 1300 and 1600 ms, the second is
                // refused and the third passes.
                if (TimeUtils.millis()-lastSubmitTime < 500) {
                    game.upgradeManager.playSound("Menu-Error", true, 1);
                    game.settingsScreen.delta = 0.01f;
                    return;
                }
                lastSubmitTime = TimeUtils.millis();

                String code = codeField.getText();
                // A code must be 1 to 7 characters long and pass GameData.isValidSaveName; the
                // player's own share code is refused too, which also clears the field and shows
                // the failure toast.
                if (code.length() == 0
                        || code.length()>7
                        || !GameData.isValidSaveName(code)) {
                    game.upgradeManager.playSound("Menu-Error", true, 1);
                    game.settingsScreen.delta = 0.01f;
                    return;
                }
                if (code.equals(game.gameData.liveSave.getAo())) {
                    game.upgradeManager.playSound("Menu-Error", true, 1);
                    game.settingsScreen.delta = 0.01f;
                    codeField.setText("");
                    showFailedToast();
                    return;
                }

                // Sends the code as A and the save's getAm value as B, JSON-encoded in a POST to
                // the server's /getbonus path with a 3000 ms timeout. BonusResponseListener
                // handles the reply, and the field is cleared right away.
                BonusRequest br = new BonusRequest();
                br.setA(code);
                br.setB(game.serverClient.game.gameData.liveSave.getAm());

                Json json = game.serverClient.game.gameData.json;

                String data = json.toJson(br, BonusRequest.class);

                String url = game.serverClient.baseUrl() + "/getbonus";

                Net.HttpRequest httpRequest = game.serverClient.requestBuilder.newRequest()
                        .method("POST")
                        .url(url)
                        .content(data)
                        .header("content-type", "application/json")
                        .header("content-encoding", "gzip")
                        .timeout(3000)
                        .build();
                Gdx.net.sendHttpRequest(httpRequest, new BonusResponseListener(game.serverClient));
                codeField.setText("");

                super.clicked(event, x, y);
            }
        });
        submitButton.setPosition(mailboxPanel.width/2f-submitButton.getWidth()/2f,
                codeFieldWrapper.centerY-codeFieldWrapper.height/2f-submitButton.getHeight()-30-10f-8f+7f+4f);
        mailboxPanel.addToTab(submitButton, 1);


        Label infoLabel2= new Label(game.i18nBundle.get("invite_friends"), game.mediumLabelStyle);
        infoLabel2.setPosition(mailboxPanel.width/2f-infoLabel2.getWidth()/2f,
                mailboxPanel.height/2f-infoLabel2.getHeight()-20+5+20);

        // The friend reward shown is half the primary reward truncated to an int, so 150 gives 75;
        // the gift display further down uses the same amount.
        Label friendInfo = new Label(game.i18nBundle.format("invite_friends_text", "" + (int)(game.gameBalance.getPrimaryReward()*0.5f)), game.smallLabelStyle);
        friendInfo.setAlignment(Align.center);
        friendInfo.setWrap(true);
        friendInfo.setWidth(mailboxPanel.width-40);
        friendInfo.setPosition(20, infoLabel2.getY() - friendInfo.getHeight() - 60 +7f - game.langOffsetB);
        mailboxPanel.addToTab(infoLabel2, 1);
        mailboxPanel.addToTab(friendInfo, 1);

        // Read-only display of the player's code, filled by refreshShareCode.
        shareCodeField = new TextField("", game.currencyInputStyle);
        shareCodeField.setWidth(mailboxPanel.width-400);
        shareCodeField.setAlignment(Align.center);
        shareCodeField.setDisabled(true);
        shareCodeField.setTouchable(Touchable.disabled);


        TabbedBox shareCodeWrapper = new TabbedBox(game, shareCodeField.getWidth(), shareCodeField.getHeight(),
                mailboxPanel.width/2f, 90f, null);

        shareCodeWrapper.addToTab(shareCodeField, 0);
        mailboxPanel.currentIndex = 1;
        shareCodeWrapper.root = mailboxPanel.getContent();
        mailboxPanel.currentIndex = 0;
        shareCodeWrapper.attach();

        copyButton = new TextButton("", game.buttonStyle);
        copyButton.setSize(shareCodeField.getHeight(),shareCodeField.getHeight());
        copyButton.setPosition(shareCodeWrapper.centerX+shareCodeWrapper.width/2f+35f,
                shareCodeWrapper.centerY-copyButton.getHeight()/2f);
        copyButton.getLabelCell().padBottom(8f);
        mailboxPanel.addToTab(copyButton, 1);
        // Copies the share code when a clipboard exists; clipboard errors are swallowed, and the
        // copied toast is shown after the attempt.
        copyButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                game.upgradeManager.playSound("Menu-Click",false, 1);
                Clipboard clipboard = Gdx.app.getClipboard();
                if (clipboard != null) {
                    try {
                        clipboard.setContents(shareCodeField.getText());
                    } catch (Exception mex) {}
                }
                String text = game.i18nBundle.get("copied_to_clipboard");
                Label.LabelStyle style = game.mediumLabelStyle;
                Group rootGroup = MailboxScreen.this.rootGroup;
                FadingLabel.show(text, style, rootGroup, Color.RED);
                super.clicked(event, x, y);}});

        logo= skin.getDrawable("social/copy");
        pasteImg = new Image(logo);
        pasteImg.setSize(copyButton.getWidth()-30, copyButton.getHeight()-30);
        copyButton.addActor(pasteImg);
        pasteImg.setPosition(15f, 15f);

        shareButton = new TextButton("", game.buttonStyle);
        shareButton.setSize(shareCodeField.getHeight(),shareCodeField.getHeight());
        shareButton.setPosition(shareCodeWrapper.centerX-shareCodeWrapper.width/2f-35f-shareButton.getWidth(),
                shareCodeWrapper.centerY-shareButton.getHeight()/2f);
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
            }
        });
        logo= skin.getDrawable("social/share");
        pasteImg = new Image(logo);
        pasteImg.setSize(shareButton.getHeight()-30, shareButton.getHeight()-30);
        pasteImg.setPosition(14f, 15f);
        shareButton.addActor(pasteImg);


        PriceDisplay giftDisplay  = PriceDisplayFactory.obtainReward();
        // Shows half the primary reward together with 1 in the third reward slot.
        giftDisplay.setRewards((int)(game.gameBalance.getPrimaryReward()*0.5f),0,1);
        mailboxPanel.addToTab(giftDisplay, 1);
        giftDisplay.setPosition(mailboxPanel.width/2f-giftDisplay.getWidth()/2f,171f);

        createDailyBonusGroup();

        // Separate panel for the share image; the bonus tab shows it, and the news tab, onShow and
        // hide detach it.
        sharePanel = new TabbedBox(game, game.bottomY, game.bottomY*0.5625f,
                game.gapX+game.sceneUpdater.padding+game.bottomY/2f, 547f, null);

        shareLoadingLabel= new Label(game.i18nBundle.get("news_loading"), game.smallLabelStyle);
        shareTitleLabel= new Label(game.i18nBundle.get("invite_friends"), game.mediumLabelStyle);
        shareTitleLabel.setPosition(sharePanel.width/2f-shareTitleLabel.getWidth()/2f, sharePanel.height-3);
    }
    /**
     * True once the bonus tab is chosen; cleared by the news tab, onShow and hide.
     */
    public boolean serverRequested=false;
    long lastSubmitTime=0;
    /**
     * Time of the last accepted share click, read and written by MailboxShareClickListener.
     */
    long lastShareTime=0;

    /**
     * Updates the daily bonus timer and requests more news while the list rests at its bottom edge.
     * @param delta Time increment after last frame.
     */
    public void tick(float delta) {

        if (dailyTimerLabel!=null
                && game.achievements.offsetMs > 0 && game.achievements.bonusAvailable) {
            // Bo holds the last claim time in milliseconds, and p is the current time estimated as
            // in the pick handler, so leftMs is the cooldown minus the time since the claim.
            long reportTime = Long.parseLong(game.gameData.liveSave.getBo());
            long p = game.achievements.offsetMs + (long)((double) (TimeUtils.nanoTime() - game.achievements.baseNanos) / 1000000);
            // daily bonus cooldown of 20 hours
            long leftMs = 72000000L - (p - reportTime);
            if (leftMs < 0) {
                game.achievements.grantDailyBonus(p);
            } else if (visible) {
                // Remaining time as hours:minutes:seconds: 3,723,500 ms gives 3723 s, 62 total
                // minutes and 1 hour, shown as "01:02:03".
                int left = (int)(leftMs / 1000.0);
                int totalMin = left/60;
                int hours = totalMin/60;
                int sec = left%60;

                String s = String.format("%02d:%02d:%02d", hours, totalMin-hours*60, sec);
                dailyTimerValue.setText(s);
                // The value is right-aligned inside the bonus button, level with the timer label.
                dailyTimerValue.pack();
                dailyTimerValue.setPosition(dailyBonusButton.getWidth() - padding * 2 - dailyTimerValue.getWidth(),
                        dailyTimerLabel.getY());
            }
        }
        if (!visible) return;
        idleTime+=delta;
        // Older news is requested only when a refresh is pending, more than 0.5 s have passed
        // since the last request, the list is non-empty and truncated, and it has stayed at the
        // bottom edge for over 0.2 s; breaking any of these resets bottomTime.
        if (refreshPending && idleTime>0.5f && scrollPane.isBottomEdge()
                && notifications.size>0 && truncated) {
            bottomTime+=delta;
            if (bottomTime>0.2f) {
                idleTime = 0;
                refreshPending = false;
                game.serverClient.fetchNews(true, lastItemCount);
            }
        } else {
            bottomTime = 0;
        }
    }




    @Override
    public void hide() {
        this.stage.cancelTouchFocus();
        rootGroup.remove();
        game.screenLayers.panels.removeValue(this, true);
        mailboxPanel.finishAllActions();
        scrollPane.setScrollY(0);
        scrollPane.act(999);
        visible = false;
        game.upgradeManager.playSound("Menu-Click-Low",true, 1);
        if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
        game.screenLayers.mainMenu.onNewsTabHidden();
        FadingLabel.hide();
        disposeOverlay();
        sharePanel.detach();
        serverRequested = false;
        this.notifications.clear();
        if (game.achievements.pendingCount != game.gameData.liveSave.getJ().size
                +game.gameData.liveSave.getBt().size) {
            game.achievements.pendingCount = game.gameData.liveSave.getJ().size
                    +game.gameData.liveSave.getBt().size;
            game.screenLayers.mainMenu.refresh();
        }
    }





}
