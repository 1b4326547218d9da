/*
 * Runs a two-step consent dialog over the whole screen, with its own atlas and fonts. build
 * creates a black backdrop, an outer and an inner box, a logo, a header with two link labels and
 * yes/no buttons, then puts the ads pane inside the inner box. The state field records the step:
 * in step one either button stores the ads answer with setCr and swaps in the analytics pane from
 * buildAnalyticsPane; in step two it stores the analytics answer with setCw and calls hide. hide
 * disposes the loaded resources, restores input processors and posts a screen change for the next
 * frame.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class NewGameSetup extends Panel {
    /**
     * True from the start of build until hide.
     */
    public boolean active;
    /**
     * Zero until build ends, then STAGE_ONE or STAGE_TWO; both button listeners test it to choose
     * which answer a click stores.
     */
    int state;
    /**
     * The pane currently inside dialogBox; it is replaced when the dialog moves to step two.
     */
    ScrollPane scrollPane;
    /**
     * Root of every dialog actor; build adds it to the stage and hide removes it, which takes the
     * whole dialog down at once.
     */
    Group content;

    /**
     * Owned by this instance: created in build and disposed in hide, so nothing drawn with it may
     * outlive hide.
     */
    private TextureAtlas atlas;
    private BitmapFont font;
    private BitmapFont boldFont;

    /**
     * Both pane builders size and place their scroll pane from this box's bounds.
     */
    private Image dialogBox;

    /**
     * Set in build before buildAdsPane is called, and read by the static buildAnalyticsPane
     * through the dialog reference.
     */
    private Label.LabelStyle bodyStyle;
    private Label.LabelStyle linkStyle;

    public NewGameSetup(MainGame game) {
        super(game);
    }

    public final void build() {
        this.active = true;
        // Loaded fresh per instance; HelpScreen's button makes a new instance on each click, and
        // hide releases it.
        this.atlas = new TextureAtlas(Gdx.files.internal("consent/textures_consent.atlas"));
        this.content = new Group();
        int screenW = 1920;
        int screenH = 1080;
        Image blackBG = new Image(this.atlas.findRegion("consent/black"));
        blackBG.setSize(screenW, screenH);
        this.content.addActor(blackBG);
        // The 11-pixel borders keep the corners unscaled when the patch is stretched to 900x1030.
        NinePatch mainDialogRegion = new NinePatch(atlas.findRegion("consent/btn1"), 11, 11, 11, 11);
        NinePatchDrawable mainDialogBG = new NinePatchDrawable();
        mainDialogBG.setPatch(mainDialogRegion);
        this.font = new BitmapFont(
                Gdx.files.internal("consent/consent_font_28.fnt"),
                atlas.findRegion("consent/consent_font_28")
        );
        this.boldFont = new BitmapFont(
                Gdx.files.internal("consent/consent_font_28.fnt"),
                atlas.findRegion("consent/consent_font_28")
        );
        Image mainDialog = new Image(mainDialogBG);
        mainDialog.setSize(900, 1030);
        // Centres the outer box: x = 960 - 450 = 510, y = 540 - 515 = 25.
        mainDialog.setPosition(screenW / 2 - mainDialog.getWidth() / 2, screenH / 2 - mainDialog.getHeight() / 2);
        this.content.addActor(mainDialog);
        NinePatch innerDialogRegion = new NinePatch(atlas.findRegion("consent/btn2"), 11, 11, 11, 11);
        NinePatchDrawable innerDialogBG = new NinePatchDrawable();
        innerDialogBG.setPatch(innerDialogRegion);
        this.dialogBox = new Image(innerDialogBG);
        this.dialogBox.setSize(870, 550);
        // The inner box is centred and lowered by 20: x = 960 - 435 = 525, y = 540 - 275 - 20 =
        // 245, so its top is at 795.
        this.dialogBox.setPosition(
                screenW / 2 - this.dialogBox.getWidth() / 2,
                screenH / 2 - this.dialogBox.getHeight() / 2 - 20
        );
        this.content.addActor(this.dialogBox);
        Image logo = new Image(atlas.findRegion("consent/logo"));
        logo.setSize(350, 123);
        // The logo sits 10 in from the outer box's left and pokes 15 above its top: y = 25 + 1030
        // - 123 + 15 = 947.
        logo.setPosition(mainDialog.getX() + 10, (mainDialog.getY() + mainDialog.getHeight()) - logo.getHeight() + 15);
        this.content.addActor(logo);
        NinePatch mainBtnRegion = new NinePatch(atlas.findRegion("consent/btn3"), 12, 12, 12, 12);
        NinePatch yesBtnRegionDown = new NinePatch(atlas.findRegion("consent/btn3_down"), 12, 12, 12, 12);
        NinePatchDrawable yesBtnBGUp = new NinePatchDrawable();
        yesBtnBGUp.setPatch(mainBtnRegion);
        NinePatchDrawable yesBtnBGDown = new NinePatchDrawable();
        yesBtnBGDown.setPatch(yesBtnRegionDown);
        NinePatch noBtnRegion = new NinePatch(atlas.findRegion("consent/btn3"), 12, 12, 12, 12);
        NinePatch noBtnRegionDown = new NinePatch(atlas.findRegion("consent/btn3_down"), 12, 12, 12, 12);
        NinePatchDrawable noBtnBGUp = new NinePatchDrawable();
        noBtnBGUp.setPatch(noBtnRegion);
        NinePatchDrawable noBtnBGDown = new NinePatchDrawable();
        noBtnBGDown.setPatch(noBtnRegionDown);
        // Both buttons share the same up and down patches but get separate style objects.
        final TextButton.TextButtonStyle yesBtnStyle = new TextButton.TextButtonStyle();
        yesBtnStyle.font = boldFont;
        yesBtnStyle.fontColor = Color.BLACK;
        yesBtnStyle.up = yesBtnBGUp;
        yesBtnStyle.down = yesBtnBGDown;
        TextButton.TextButtonStyle noBtnStyle = new TextButton.TextButtonStyle();
        noBtnStyle.font = boldFont;
        noBtnStyle.fontColor = Color.BLACK;
        noBtnStyle.up = noBtnBGUp;
        noBtnStyle.down = noBtnBGDown;
        final TextButton yesBtn = new TextButton(this.game.i18nBundle.get("consent_yes"), yesBtnStyle);
        yesBtn.setSize(260, 120);
        final TextButton noBtn = new TextButton(this.game.i18nBundle.get("consent_no"), noBtnStyle);
        noBtn.setSize(260, 120);
        // One listener serves both steps: the state check picks the branch, and its early return
        // keeps the step-two code from running on the same click.
        yesBtn.addListener(
                new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        if (NewGameSetup.this.state == Stage.STAGE_ONE) {
                            NewGameSetup.this.state = Stage.STAGE_TWO;
                            NewGameSetup.this.scrollPane.remove();
                            // The old pane is removed before the new one is added, so only one
                            // pane sits in content.
                            NewGameSetup.this.scrollPane = buildAnalyticsPane(NewGameSetup.this);
                            NewGameSetup.this.content.addActor(NewGameSetup.this.scrollPane);
                            // Input goes to pauseInput alone while the dialog is up, as at the end
                            // of build; hide restores the fuller set.
                            NewGameSetup.this.game.inputHandler.setProcessors(NewGameSetup.this.game.inputHandler.pauseInput);
                            // Scroll focus must move to the new pane, since the one that had it
                            // has been removed.
                            NewGameSetup.this.stage.setScrollFocus(NewGameSetup.this.scrollPane);
                            // Yes in step one stores 1 with setCr and starts the rewarded video
                            // setup; the no branch stores 0 and skips that call.
                            NewGameSetup.this.game.gameData.liveSave.setCr(1);
                            NewGameSetup.this.game.statsCache.initRewardedVideo();
                            // screenLayers and consentPanel may be null, in which case the
                            // relayout is skipped; otherwise its layout runs again so text that
                            // reads getCr updates.
                            if (NewGameSetup.this.game.screenLayers != null) {
                                if (NewGameSetup.this.game.screenLayers.consentPanel != null) {
                                    NewGameSetup.this.game.screenLayers.consentPanel.layout();
                                }
                            }
                            super.clicked(event, x, y);
                            return;
                        }
                        // Step two: stores 1 with setCw, starts the tween manager and closes the
                        // dialog.
                        NewGameSetup.this.game.gameData.liveSave.setCw(1);
                        NewGameSetup.this.game.tweenManager.start();
                        NewGameSetup.this.hide();
                        super.clicked(event, x, y);
                        return;
                    }
                }
        );
        noBtn.addListener(
                new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        if (NewGameSetup.this.state == Stage.STAGE_ONE) {
                            NewGameSetup.this.state = Stage.STAGE_TWO;
                            NewGameSetup.this.scrollPane.remove();
                            NewGameSetup.this.scrollPane = buildAnalyticsPane(NewGameSetup.this);
                            NewGameSetup.this.content.addActor(NewGameSetup.this.scrollPane);
                            NewGameSetup.this.game.inputHandler.setProcessors(NewGameSetup.this.game.inputHandler.pauseInput);
                            NewGameSetup.this.stage.setScrollFocus(NewGameSetup.this.scrollPane);
                            NewGameSetup.this.game.gameData.liveSave.setCr(0);
                            if (NewGameSetup.this.game.screenLayers != null) {
                                if (NewGameSetup.this.game.screenLayers.consentPanel != null) {
                                    NewGameSetup.this.game.screenLayers.consentPanel.layout();
                                }
                            }
                            super.clicked(event, x, y);
                            return;
                        }
                        // Step two for no stores 0 with setCw and closes without starting the
                        // tween manager.
                        NewGameSetup.this.game.gameData.liveSave.setCw(0);
                        NewGameSetup.this.hide();
                        super.clicked(event, x, y);
                    }
                }
        );
        this.content.addActor(yesBtn);
        this.content.addActor(noBtn);
        // The three gaps are equal: (900 - 520) / 3 ≈ 126.67, which puts no at x ≈ 636.67 and yes
        // at ≈ 1023.33, no on the left.
        float yesNoWidth = yesBtn.getWidth() + noBtn.getWidth();
        float spacing = (mainDialog.getWidth() - yesNoWidth) / 3;
        yesBtn.setPosition(
                (mainDialog.getX() + spacing) + noBtn.getWidth() + spacing,
                (mainDialog.getY() + ((this.dialogBox.getY() - mainDialog.getY()) / 2)) - yesBtn.getHeight() / 2
        );
        noBtn.setPosition(
                mainDialog.getX() + spacing,
                (mainDialog.getY() + ((this.dialogBox.getY() - mainDialog.getY()) / 2)) - noBtn.getHeight() / 2
        );
        this.bodyStyle = new Label.LabelStyle();
        this.bodyStyle.font = this.font;
        this.bodyStyle.fontColor = Color.BLACK;
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = this.boldFont;
        headerStyle.fontColor = Color.BLACK;
        this.linkStyle = new Label.LabelStyle();
        this.linkStyle.font = this.font;
        this.linkStyle.fontColor = Color.valueOf("#ADD8E6");
        // The runs of spaces in the second line leave room for privacyLink and tosLink, which are
        // drawn over them.
        Label header = new Label(
                "We care about your privacy and data security! Please read our\n" +
                        "                            and                                 .",
                headerStyle
        );
        this.content.addActor(header);
        // Centres the header between the inner box top (795) and the logo bottom (947), i.e. at
        // 871 minus half the header height, then raises it 23.
        header.setPosition(
                mainDialog.getX() + 25,
                (this.dialogBox.getY() + this.dialogBox.getHeight())
                        + ((logo.getY() - (this.dialogBox.getY() + this.dialogBox.getHeight())) / 2)
                        - header.getHeight() / 2 + 23
        );
        Label.LabelStyle linkLabelStyle = new Label.LabelStyle();
        linkLabelStyle.font = this.font;
        linkLabelStyle.fontColor = Color.valueOf("#193F8D");
        Label privacyLink = new Label("Privacy Policy", linkLabelStyle);
        privacyLink.addListener(
                new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        Gdx.net.openURI("http://www.studio.example/privacypolicy");
                        super.clicked(event, x, y);
                        return;
                    }
                }
        );
        Label tosLink = new Label("Terms of Service", linkLabelStyle);
        tosLink.addListener(
                new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        Gdx.net.openURI("http://www.studio.example/termsofservice");
                        super.clicked(event, x, y);
                        return;
                    }
                }
        );
        this.content.addActor(privacyLink);
        this.content.addActor(tosLink);
        // A label's y is its bottom edge, so the two links line up with the header's second line;
        // the 218 offset only fits this font's metrics.
        privacyLink.setPosition(header.getX(), header.getY());
        tosLink.setPosition(header.getX() + 218, header.getY());
        Label disclaimer = new Label("Further, we need your consent to the following:", this.bodyStyle);
        this.content.addActor(disclaimer);
        // The disclaimer sits 15 below the header's bottom edge.
        disclaimer.setPosition(header.getX(), header.getY() - disclaimer.getHeight() - 15);
        this.stage.addActor(this.content);
        // Step one begins only now, after every actor is in place.
        this.state = Stage.STAGE_ONE;
        this.scrollPane = buildAdsPane();
        this.content.addActor(this.scrollPane);
        this.game.inputHandler.setProcessors(this.game.inputHandler.pauseInput);
        // With scroll focus on the pane, mouse-wheel input scrolls it.
        this.stage.setScrollFocus(this.scrollPane);
    }

    /**
     * Stacks the ads texts and provider link rows upward from y = 0 using lastY, so in scene2d's
     * y-up space the first item added is drawn lowest. The content group is then given the stacked
     * height and wrapped in a vertical-only scroll pane.
     */
    private ScrollPane buildAdsPane() {
        float paddedWidth = this.dialogBox.getWidth() - 30;
        float paddedHeight = this.dialogBox.getHeight() - 30;

        Group scrollContent = new Group();

        float lastY = 0;

        Label ironSourceText1 = new Label(
                this.game.i18nBundle.get("consent_info2"),
                this.bodyStyle);

        // With wrap on, pack takes the wrapped height at the width just set but changes the width,
        // so setWidth is called again to restore the full line width.
        ironSourceText1.setWrap(true);
        ironSourceText1.setWidth(paddedWidth);
        ironSourceText1.pack();
        ironSourceText1.setWidth(paddedWidth);

        scrollContent.addActor(ironSourceText1);
        // Each block advances lastY by its height plus a 20 gap before the next one.
        lastY += ironSourceText1.getHeight() + 20;

        Label googleText1 = new Label(
                this.game.i18nBundle.get("consent_info_11"),
                this.bodyStyle);
        googleText1.setWrap(true);
        googleText1.setWidth(paddedWidth);
        googleText1.pack();
        googleText1.setWidth(paddedWidth);
        googleText1.setY(lastY);

        scrollContent.addActor(googleText1);
        lastY += googleText1.getHeight() + 20;

        // Google link table
        Label googleLabel1 = new Label("AdMob (", bodyStyle);
        Label googleLabel2 = new Label("Terms & Privacy Policy", linkStyle);
        // Each link row is three labels: an opening label, a clickable link in linkStyle that
        // opens a policy page with Gdx.net.openURI, and a closing parenthesis.
        googleLabel2.addListener(
                new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {

                        Gdx.net.openURI("https://policies.google.com/technologies/partner-sites");
                        super.clicked(event, x, y);
                        return;
                    }
                });
        Label googleLabel3 = new Label(")", bodyStyle);


        // IronSource
        Label ironLabel1 = new Label("IronSource (", bodyStyle);
        Label ironLabel2 = new Label("Privacy Policy", linkStyle);
        ironLabel2.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://developers.ironsrc.com/ironsource-mobile/air/ironsource-mobile-privacy-policy/");
                super.clicked(event, x, y);
            }
        });
        Label ironLabel3 = new Label(")", bodyStyle);

        // Facebook

        Label fbLabel1 = new Label("Facebook (", bodyStyle);
        Label fbLabel2 = new Label("Privacy Policy", linkStyle);
        fbLabel2.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.facebook.com/about/privacy/");
                super.clicked(event, x, y);
            }
        });
        Label fbLabel3 = new Label(")", bodyStyle);

        // Unity Ads

        Label unityLabel1 = new Label("Unity Ads (", bodyStyle);
        Label unityLabel2 = new Label("Privacy Policy", linkStyle);
        unityLabel2.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://unity3d.com/legal/privacy-policy");
                super.clicked(event, x, y);
            }
        });
        Label unityLabel3 = new Label(")", bodyStyle);
        // Rows are placed in a different order from their creation; each row's pieces are laid end
        // to end, each x being the previous x plus its width.
        scrollContent.addActor(unityLabel1);
        scrollContent.addActor(unityLabel2);
        scrollContent.addActor(unityLabel3);
        unityLabel1.setPosition(0, lastY);
        unityLabel2.setPosition(unityLabel1.getX() + unityLabel1.getWidth(), lastY);
        unityLabel3.setPosition(unityLabel2.getX() + unityLabel2.getWidth(), lastY);

        // Rows advance by their height plus 10; the last row before the next text block adds 20
        // instead.
        lastY += unityLabel1.getHeight() + 10;

        scrollContent.addActor(fbLabel1);
        scrollContent.addActor(fbLabel2);
        scrollContent.addActor(fbLabel3);
        fbLabel1.setPosition(0, lastY);
        fbLabel2.setPosition(fbLabel1.getX() + fbLabel1.getWidth(), lastY);
        fbLabel3.setPosition(fbLabel2.getX() + fbLabel2.getWidth(), lastY);

        lastY += fbLabel1.getHeight() + 10;

        scrollContent.addActor(googleLabel1);
        scrollContent.addActor(googleLabel2);
        scrollContent.addActor(googleLabel3);
        googleLabel1.setPosition(0, lastY);
        googleLabel2.setPosition(googleLabel1.getX() + googleLabel1.getWidth(), lastY);
        googleLabel3.setPosition(googleLabel2.getX() + googleLabel2.getWidth(), lastY);



        lastY += googleLabel1.getHeight() + 10;


        scrollContent.addActor(ironLabel1);
        scrollContent.addActor(ironLabel2);
        scrollContent.addActor(ironLabel3);
        ironLabel1.setPosition(0, lastY);
        ironLabel2.setPosition(ironLabel1.getX() + ironLabel1.getWidth(), lastY);
        ironLabel3.setPosition(ironLabel2.getX() + ironLabel2.getWidth(), lastY);

        lastY += ironLabel1.getHeight() + 20;


        Label googleText = new Label(
                this.game.i18nBundle.get("consent_info1"),
                this.bodyStyle);
        googleText.setWrap(true);
        // This block is wrapped 10 narrower than the others.
        googleText.setWidth(paddedWidth - 10);
        googleText.pack();
        googleText.setWidth(paddedWidth - 10);

        scrollContent.addActor(googleText);
        googleText.setPosition(0, lastY);
        // No gap is added here; the following label applies its 20 through lastY + 20.
        lastY += googleText.getHeight();

        Label additionalInfo = new Label(
                this.game.i18nBundle.get("consent_ads1"),
                this.bodyStyle);

        scrollContent.addActor(additionalInfo);
        // This label is not wrapped, so its lines break only where its string has line breaks.
        additionalInfo.setPosition(0, lastY + 20);
        lastY += additionalInfo.getHeight() + 20;

        // The group height must equal lastY so the scroll pane knows how far its content reaches.
        scrollContent.setSize(paddedWidth, lastY);

        ScrollPane.ScrollPaneStyle scrStyle = new ScrollPane.ScrollPaneStyle();
        scrStyle.vScrollKnob = new TextureRegionDrawable(this.atlas.findRegion("consent/vsknob2"));
        scrStyle.vScroll = new TextureRegionDrawable(this.atlas.findRegion("consent/vsbar2"));
        ScrollPane scrollPane = new ScrollPane(scrollContent, scrStyle);
        scrollPane.setSize(paddedWidth, paddedHeight);
        scrollPane.setFadeScrollBars(false);
        // Content shorter than the box height minus 20 (530) is centred in the slack, e.g. 400
        // tall gives y = 245 + 15 + 65 = 325; taller content starts 15 inside the box corner and
        // scrolls within the 840x520 pane.
        if (scrollContent.getHeight() < this.dialogBox.getHeight() - 20) {
            scrollPane.setPosition(
                    this.dialogBox.getX() + 15,
                    this.dialogBox.getY() + 15 + ((this.dialogBox.getHeight() - 20) - scrollContent.getHeight()) / 2);
        } else {
            scrollPane.setPosition(
                    this.dialogBox.getX() + 15,
                    this.dialogBox.getY() + 15);
        }
        // Horizontal scrolling is turned off and vertical scrolling stays on.
        scrollPane.setScrollingDisabled(true, false);
        return scrollPane;
    }

    /**
     * Static builder for the step-two pane, called from both button listeners with this dialog so
     * it can reach dialogBox, the styles, the atlas and game. It follows the same stacking, sizing
     * and centring as buildAdsPane, with analytics texts and two link rows.
     */
    static ScrollPane buildAnalyticsPane(NewGameSetup dialog) {
        float paddedWidth = dialog.dialogBox.getWidth() - 30;
        float paddedHeight = dialog.dialogBox.getHeight() - 30;
        Group scrollContent = new Group();
        float lastY = 0.0f;

        Label firebaseText = new Label(
                dialog.game.i18nBundle.get("consent_analytics2"),
                dialog.bodyStyle);

        firebaseText.setWrap(true);
        firebaseText.setWidth(paddedWidth);
        firebaseText.pack();
        firebaseText.setWidth(paddedWidth);
        firebaseText.setY(lastY);

        scrollContent.addActor(firebaseText);

        // The text block is at y 0 and lastY moves 20 above its top.
        lastY += firebaseText.getHeight() + 20;

        // Firebase link table

        Label firebaseLabel1 = new Label("Firebase (", dialog.bodyStyle);
        Label firebaseLabel2 = new Label("Privacy Policy & Security", dialog.linkStyle);
        firebaseLabel2.addListener(
                new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        Gdx.net.openURI("https://firebase.google.com/support/privacy/");
                        super.clicked(event, x, y);
                        return;
                    }
                });
        Label firebaseLabel3 = new Label(")", dialog.bodyStyle);
        scrollContent.addActor(firebaseLabel1);
        scrollContent.addActor(firebaseLabel2);
        scrollContent.addActor(firebaseLabel3);

        // Facebook link table

        Label fbLabel1 = new Label("Facebook (", dialog.bodyStyle);
        Label fbLabel2 = new Label("Privacy Policy", dialog.linkStyle);
        // The listener is held in a local variable but works like the inline ones: a click opens
        // the page with Gdx.net.openURI.
        ClickListener url = new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.facebook.com/about/privacy");
                super.clicked(event, x, y);
            }
        };
        fbLabel2.addListener(url);
        Label fbLabel3 = new Label(")", dialog.bodyStyle);
        scrollContent.addActor(fbLabel1);
        scrollContent.addActor(fbLabel2);
        scrollContent.addActor(fbLabel3);

        // Set link table positions
        fbLabel1.setPosition(0, lastY);
        fbLabel2.setPosition(fbLabel1.getX() + fbLabel1.getWidth(), lastY);
        fbLabel3.setPosition(fbLabel2.getX() + fbLabel2.getWidth(), lastY);

        lastY += fbLabel1.getHeight() + 10;

        // This row goes 10 above the one just placed, and the following text block starts 20 above
        // it.
        firebaseLabel1.setPosition(0, lastY);
        firebaseLabel2.setPosition(firebaseLabel1.getX() + firebaseLabel1.getWidth(), lastY);
        firebaseLabel3.setPosition(firebaseLabel2.getX() + firebaseLabel2.getWidth(), lastY);

        lastY += firebaseLabel1.getHeight() + 20;

        Label crashLiticsText = new Label(
                dialog.game.i18nBundle.get("consent_analytics1"),
                dialog.bodyStyle);

        crashLiticsText.setWrap(true);
        crashLiticsText.setWidth(paddedWidth - 10);
        crashLiticsText.pack();
        crashLiticsText.setWidth(paddedWidth - 10);

        scrollContent.addActor(crashLiticsText);
        crashLiticsText.setPosition(0, lastY);
        // As in buildAdsPane, the 20 gap before the last label comes from lastY + 20.
        lastY += crashLiticsText.getHeight();

        Label additionalInfo = new Label(
                dialog.game.i18nBundle.get("consent_ana1"),
                dialog.bodyStyle);

        scrollContent.addActor(additionalInfo);
        additionalInfo.setPosition(0, lastY + 20);
        lastY += additionalInfo.getHeight() + 20;

        scrollContent.setSize(paddedWidth, lastY);

        ScrollPane.ScrollPaneStyle scrStyle = new ScrollPane.ScrollPaneStyle();
        scrStyle.vScrollKnob = new TextureRegionDrawable(dialog.atlas.findRegion("consent/vsknob2"));
        scrStyle.vScroll = new TextureRegionDrawable(dialog.atlas.findRegion("consent/vsbar2"));
        ScrollPane scrollPane = new ScrollPane(scrollContent, scrStyle);
        scrollPane.setSize(paddedWidth, paddedHeight);
        scrollPane.setFadeScrollBars(false);

        // Same centring rule as buildAdsPane: content shorter than 530 is centred in the slack,
        // otherwise it starts at the box corner.
        if (scrollContent.getHeight() < dialog.dialogBox.getHeight() - 20) {
            scrollPane.setPosition(
                    dialog.dialogBox.getX() + 15,
                    dialog.dialogBox.getY() + 15 + ((dialog.dialogBox.getHeight() - 20) - scrollContent.getHeight()) / 2);
        } else {
            scrollPane.setPosition(
                    dialog.dialogBox.getX() + 15,
                    dialog.dialogBox.getY() + 15);
        }
        scrollPane.setScrollingDisabled(true, false);

        return scrollPane;
    }

    @Override
    public final void hide() {
        // Marks the dialog closed before its actors and resources go away.
        this.active = false;
        this.content.remove();
        // The content group is removed first so no actor is drawn with the disposed fonts or
        // atlas; the instance cannot be shown again after this.
        font.dispose();
        boldFont.dispose();
        atlas.dispose();

        // The three processors are restored only when overlayInput is non-null; otherwise input
        // stays on pauseInput alone, as build left it.
        if (this.game.inputHandler.overlayInput != null) {
            this.game.inputHandler.setProcessors(
                    this.game.inputHandler.gameInput,
                    this.game.inputHandler.pauseInput,
                    this.game.inputHandler.overlayInput);
        }

        // Posted with Gdx.app.postRunnable so the screen change runs at the start of the next
        // frame, not inside the click handler that called hide.
        Runnable postHide = new Runnable() {
            @Override
            public final void run() {
                // A set isSkipped is cleared and leads to the settings screen; otherwise the game
                // is reset and sent there only when the current screen is loadingScreen, and any
                // other screen is left as it is.
                if (game.isSkipped) {
                    game.isSkipped = false;
                    game.setScreen(game.settingsScreen);
                    return;
                }
                if (game.getScreen() == game.loadingScreen) {
                    game.resetGame();
                    game.setScreen(game.settingsScreen);
                }
            }
        };
        Gdx.app.postRunnable(postHide);
    }

    /**
     * Left empty: everything is built in build, which HelpScreen calls directly.
     */
    @Override
    public final void build2() {
    }

    // Consent steps: the ads pane is shown first, then the analytics pane.
    static final class Stage {
        protected Stage() {
        }

        /**
         * state holds 0 until build sets STAGE_ONE, so a click can only match a step once build
         * has finished.
         */
        public static final int STAGE_ONE;
        public static final int STAGE_TWO;
        private static final int[] STAGES;

        static {
            STAGE_ONE = 1;
            STAGE_TWO = 2;
            STAGES = new int[]{1, 2};
        }
    }
}
