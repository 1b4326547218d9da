/*
 * Lays out a banner with a translated rank title, then the rank itself, shown as a medal for 1 to
 * 3 and as a number otherwise, plus an up or down arrow with the size of the rank change. init
 * creates the actors and must run before showRank or hide. showRank empties and detaches the same
 * group on every call, rebuilds its children, sizes it and returns it, so each call replaces the
 * previous layout and the caller chooses where to attach it. Width follows whichever is wider, the
 * title or the rank line, and height stacks the title, the rank line and the extra space for
 * medals.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** reusable rank banner showing the rank and its change */
public final class RankBanner {

    private Group rankGroup;
    private Image background;
    private Label rankTitle, valueLabel, deltaLabel;
    private Image upArrow, downArrow;
    private Image goldMedal, silverMedal, bronzeMedal;

    private MainGame game;
    public RankBanner(MainGame game) {
        this.game = game;
    }

    public final void hide() {
        rankGroup.remove();
    }

    /** builds the rank banner and returns its group */
    public final Group showRank(int rank, int delta, boolean showAction) {
        // reset group
        rankGroup.clear();
        // Detaching here means the returned group never still hangs under the parent from an
        // earlier call.
        rankGroup.remove();
        rankTitle.setText(game.i18nBundle.get("rank"));
        rankTitle.pack();
        float rankTextWidth = rankTitle.getWidth();

        float bannerWidth = 0f;
        float medalPadding = 0f; // extra height for the medals
        float yMod = 0f;
        float yOffset = 0f; // used only on medal icons

        Image topIcon = null;
        float topIconWidth = 0f;
        float topIconHeight = 0f;

        rankGroup.addActor(background);

        // Only ranks 1, 2 and 3 get a medal; every other value, zero and negatives included, takes
        // the number branch.
        if (rank == 1 || rank == 2 || rank == 3) {
            if (rank == 1) topIcon = goldMedal;
            else if (rank == 2) topIcon = silverMedal;
            else if (rank == 3) topIcon = bronzeMedal;
            rankGroup.addActor(topIcon);
            topIconWidth = topIcon.getWidth();
            topIconHeight = topIcon.getHeight();
            bannerWidth = topIcon.getWidth();
            medalPadding = 6f; // for the medals
            yMod = 3f; // for the arrows on the medals
            yOffset = 15f; // for the medals
        } else {
            valueLabel.setText(String.valueOf(rank));
            // Rank 0 or -1 shows a dash; any other value is printed as it is.
            if (rank == 0 || rank == -1) valueLabel.setText("-");
            rankGroup.addActor(valueLabel);
            valueLabel.pack();
            topIconWidth = valueLabel.getWidth();
            topIconHeight = valueLabel.getHeight();
            bannerWidth = valueLabel.getWidth();
        }

        if (delta > 0) {
            deltaLabel.setText(String.valueOf(delta));
            deltaLabel.pack();
            rankGroup.addActor(deltaLabel);
            rankGroup.addActor(upArrow);
            // The pulse runs only on request and only on the up arrow: it scales around its centre
            // to 1.35 and back, 0.1 s each way.
            if (showAction) {
                upArrow.setOrigin(Align.center);
                upArrow.addAction(Actions.sequence(Actions.scaleTo(1.35f, 1.35f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
            }

            // The rank line grows by the delta text, the arrow and 6 px of spacing, 5 before the
            // arrow and 1 between arrow and text.
            bannerWidth += deltaLabel.getWidth() + upArrow.getWidth() + 5f + 1f;
        } else if (delta < 0) {
            // The magnitude is printed and the red arrow carries the direction; with a delta of 0
            // neither arrow nor delta text is added.
            deltaLabel.setText(-delta + "");
            deltaLabel.pack();
            rankGroup.addActor(deltaLabel);
            rankGroup.addActor(downArrow);

            bannerWidth += deltaLabel.getWidth() + downArrow.getWidth() + 5f + 1f;
        }

        // Adds a 10 px margin on each side of the wider row. Example: a title 80 wide against a
        // medal 48 + delta 12 + arrow 35 + 6 = 101 gives a banner 121 wide.
        float totalWidth = Math.max(rankTextWidth + 20f, bannerWidth + 20f);

        // center the title
        rankTitle.setX(totalWidth / 2f - rankTitle.getWidth() / 2f);
        // Title height plus rank line height, with a net -2 (-10 + 8), plus 15 and 6 extra for
        // medals. Example: a title 20 tall and a 48.8 medal give 20 + 48.8 - 2 + 15 + 6 = 87.8.
        float bannerHeight = rankTitle.getHeight() + topIconHeight - 10f + 8f + yOffset + medalPadding;
        rankTitle.setY(bannerHeight - 1f - rankTitle.getHeight()); // just below the banner top

        // position top icon/medal on the proper height
        float topHeight = 0f;
        if (rank == 1 || rank == 2 || rank == 3) {
            // The whole rank row, delta included, is centred, so the medal or number sits at its
            // left end. The row reaches 10 px up into the title band, and medals drop a further
            // 15.
            topIcon.setPosition(totalWidth / 2f - bannerWidth / 2f, rankTitle.getY() - topIconHeight + 10f - yOffset);
            topHeight = topIcon.getY();
        } else {
            valueLabel.setPosition(totalWidth / 2f - bannerWidth / 2f, rankTitle.getY() - topIconHeight + 10f);
            topHeight = valueLabel.getY();
        }

        if (delta > 0) {
            // The arrow's x is 15 past the rank item's width, counted from the group's left edge.
            // yMod lowers it by 3 over medals, and the game's language offsets shift both arrow
            // and text.
            upArrow.setPosition(topIconWidth + 10f + 5f, topHeight + 15f - yMod - game.langOffsetC);
            deltaLabel.setPosition(upArrow.getX() + upArrow.getWidth() + 1f, upArrow.getY() - 7f - game.langOffsetA);
        }
        if (delta < 0) {
            downArrow.setPosition(topIconWidth + 10f + 5f, topHeight + 15f - yMod - game.langOffsetC);
            deltaLabel.setPosition(downArrow.getX() + downArrow.getWidth() + 1f, downArrow.getY() - 7f - game.langOffsetA);
        }

        // Background and group take the same final size, so the returned group reports the banner
        // bounds.
        background.setSize(totalWidth, bannerHeight);

        rankGroup.setSize(totalWidth, bannerHeight);

        // The title is added last, so it draws over the background and the rank row.
        rankGroup.addActor(rankTitle);

        return rankGroup;
    }

    public final void init() {
        rankGroup = new Group();
        rankGroup.setTransform(false);
        background = new Image(game.skin.getDrawable("ui/trans_pixel_200"));

        rankTitle = new Label("", game.smallLabelStyle);
        valueLabel = new Label("", game.mediumLabelStyle);
        deltaLabel = new Label("", game.smallLabelStyle);
        upArrow = new Image(game.skin.getDrawable("arrows/arrow_green"));
        upArrow.setSize(35f, 24.15f);
        downArrow = new Image(game.skin.getDrawable("arrows/arrow_red"));
        downArrow.setSize(34.65f, 24.5f);

        goldMedal = new Image(game.skin.getDrawable("box/medals/pokal_gold"));
        silverMedal = new Image(game.skin.getDrawable("box/medals/pokal_silber"));
        bronzeMedal = new Image(game.skin.getDrawable("box/medals/pokal_bronze"));

        goldMedal.setSize(48f, 48.8f);
        silverMedal.setSize(48f, 48.8f);
        bronzeMedal.setSize(48f, 48.8f);
    }
}
