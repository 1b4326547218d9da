/*
 * Builds a floating info panel for one inventory item. The item's type decides which upgrade stats
 * are listed, and each stat is drawn as a framed icon with its number; a module shows its texture
 * instead. showItemInfo rebuilds the panel's contents, sizes it, and places it beside the given
 * image, but does not put it on screen. show then attaches it to the group remembered from that
 * call, and hide detaches it. build2 creates the reused group, background and labels, so it must
 * have run before showItemInfo, and show needs a prior showItemInfo to have set parentGroup.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.base.GameData;
import com.renneno.grimdefender.base.GameData.ItemType;
import com.renneno.grimdefender.base.GameData.Upgrade;

public final class ItemInfoPanel extends Panel {
	/**
	 * True from show until hide; hide reads it so the click sound plays only when a visible panel
	 * is closed, and a repeated hide stays silent.
	 */
	public boolean shown;
	/**
	 * parentGroup is overwritten on every showItemInfo call and read by show; panel is the one
	 * group reused for every item, emptied and refilled each time.
	 */
	private Group parentGroup,panel;
	private Image background;
	private Label nameLabel,masteryLabel;
	/**
	 * These three lists are rebuilt on every call and kept index-aligned, so entry n of each
	 * describes the same stat; of upgradeTypes only its size is read, and that size picks the grid
	 * layout below.
	 */
	private Array<GameData.Upgrade> upgradeTypes = new Array();
	private Array<Integer> upgradeValues = new Array();
	private Array<String> iconPaths = new Array();

	
	public ItemInfoPanel(MainGame g) {
		super(g);
	}

	/**
	 * Fills the panel for item i and positions it next to image, remembering parentGroup for show.
	 * An item type without a case returns right after clearing, which leaves the panel empty and
	 * unpositioned.
	 */
	public final void showItemInfo(final Group parentGroup, final ItemData i, final Image image) {
		String itemname = "";
		this.parentGroup = parentGroup;
		// clear detaches every child, including the background and both labels from the previous
		// item, which is why they are added again further down.
		panel.clear();
		upgradeTypes.clear();
		upgradeValues.clear();
		iconPaths.clear();
		switch(i.getType()) {
		case WEP_PIERCE:
			upgradeTypes.add(Upgrade.WEP_DAMAGE);
			upgradeTypes.add(Upgrade.WEP_SPEED);
			upgradeTypes.add(Upgrade.WEP_PIERCE);
			upgradeTypes.add(Upgrade.WEP_PIERCE_DAMAGE);
			// For weapons, damage and speed are shown as the stored count plus one, so a stored 0
			// reads as 1; the other weapon stats are shown as stored.
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_DAMAGE.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SPEED.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_PIERCE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_PIERCE_DAMAGE.toString()));
			iconPaths.add("boxitem/upgrade_attackdamage_pierce");
			iconPaths.add("boxitem/upgrade_attackspeed_pierce");
			iconPaths.add("boxitem/upgrade_pierce");
			iconPaths.add("boxitem/upgrade_piercedmg");
			// The item id selects a row in the weapon table, and that row's name is used as a key
			// into the i18n bundle; spells, traps and modules do the same with their own tables.
			itemname = game.i18nBundle.get(game.gameData.weaponTable.get(i.getId()).getName());
			break;
		case WEP_ARMOR:
			upgradeTypes.add(Upgrade.WEP_DAMAGE);
			upgradeTypes.add(Upgrade.WEP_SPEED);
			upgradeTypes.add(Upgrade.WEP_SHIELDBREAK);
			upgradeTypes.add(Upgrade.WEP_STUN);
			
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_DAMAGE.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SPEED.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SHIELDBREAK.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_STUN.toString()));
			iconPaths.add("boxitem/upgrade_attackdamage_shieldbreak");
			iconPaths.add("boxitem/upgrade_attackspeed_shieldbreak");
			iconPaths.add("boxitem/upgrade_shieldbreak");
			iconPaths.add("boxitem/upgrade_stun");
			itemname = game.i18nBundle.get(game.gameData.weaponTable.get(i.getId()).getName());
			break;
		case WEP_PUSHBACK:
			upgradeTypes.add(Upgrade.WEP_DAMAGE);
			upgradeTypes.add(Upgrade.WEP_SPEED);
			upgradeTypes.add(Upgrade.WEP_PUSHBACK);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_DAMAGE.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SPEED.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_PUSHBACK.toString()));
			iconPaths.add("boxitem/upgrade_attackdamage_pushback");
			iconPaths.add("boxitem/upgrade_attackspeed_pushback");
			iconPaths.add("boxitem/upgrade_pushback");
			itemname = game.i18nBundle.get(game.gameData.weaponTable.get(i.getId()).getName());
			break;
		case WEP_FIRE:
			
			upgradeTypes.add(Upgrade.WEP_DAMAGE);
			upgradeTypes.add(Upgrade.WEP_SPEED);
			upgradeTypes.add(Upgrade.WEP_SPLASH);
			upgradeTypes.add(Upgrade.WEP_BURN);
			upgradeTypes.add(Upgrade.WEP_DURATION);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_DAMAGE.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SPEED.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SPLASH.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_BURN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_DURATION.toString()));
			
			iconPaths.add("boxitem/upgrade_attackdamage_fire");
			iconPaths.add("boxitem/upgrade_attackspeed_fire");
			iconPaths.add("boxitem/upgrade_splash_fire");
			iconPaths.add("boxitem/upgrade_burn");
			iconPaths.add("boxitem/upgrade_duration_fire");
			itemname = game.i18nBundle.get(game.gameData.weaponTable.get(i.getId()).getName());
			break;
		case WEP_ICE:
			
			upgradeTypes.add(Upgrade.WEP_DAMAGE);
			upgradeTypes.add(Upgrade.WEP_SPEED);
			upgradeTypes.add(Upgrade.WEP_SPLASH);
			upgradeTypes.add(Upgrade.WEP_FREEZE);
			upgradeTypes.add(Upgrade.WEP_DURATION);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_DAMAGE.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SPEED.toString()) + 1);
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_SPLASH.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_FREEZE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.WEP_DURATION.toString()));
			iconPaths.add("boxitem/upgrade_attackdamage_ice");
			iconPaths.add("boxitem/upgrade_attackspeed_ice");
			iconPaths.add("boxitem/upgrade_splash_ice");
			iconPaths.add("boxitem/upgrade_freeze");
			iconPaths.add("boxitem/upgrade_duration_ice");
			itemname = game.i18nBundle.get(game.gameData.weaponTable.get(i.getId()).getName());
			break;
		case SPELL_FIRE:
			
			upgradeTypes.add(Upgrade.SPELL_FIRE_DAMAGE);
			upgradeTypes.add(Upgrade.SPELL_COOLDOWN);
			upgradeTypes.add(Upgrade.SPELL_BURN);
			upgradeTypes.add(Upgrade.SPELL_BURN_DURATION);
			// Spell and trap values are shown exactly as stored, without the plus one that weapon
			// damage and speed get.
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_FIRE_DAMAGE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_COOLDOWN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_BURN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_BURN_DURATION.toString()));
			
			iconPaths.add("boxitem/upgrade_attackdamage_fire");
			iconPaths.add("boxitem/upgrade_cooldown_fire");
			iconPaths.add("boxitem/upgrade_burn");
			iconPaths.add("boxitem/upgrade_duration_fire");
			itemname = game.i18nBundle.get(game.gameData.spellTable.get(i.getId()).getName());
			break;
		case SPELL_ICE:
			
			upgradeTypes.add(Upgrade.SPELL_ICE_DAMAGE);
			upgradeTypes.add(Upgrade.SPELL_COOLDOWN);
			upgradeTypes.add(Upgrade.SPELL_FREEZE);
			upgradeTypes.add(Upgrade.SPELL_FREEZE_DURATION);
		
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_ICE_DAMAGE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_COOLDOWN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_FREEZE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_FREEZE_DURATION.toString()));
		
			iconPaths.add("boxitem/upgrade_attackdamage_ice");
			iconPaths.add("boxitem/upgrade_cooldown_ice");
			iconPaths.add("boxitem/upgrade_freeze");
			iconPaths.add("boxitem/upgrade_duration_ice");
			
			itemname = game.i18nBundle.get(game.gameData.spellTable.get(i.getId()).getName());
			break;
		case SPELL_LIGHTNING:
			upgradeTypes.add(Upgrade.SPELL_LIGHTNING_DAMAGE);
			upgradeTypes.add(Upgrade.SPELL_COOLDOWN);
		
		
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_LIGHTNING_DAMAGE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_COOLDOWN.toString()));
		
		
			iconPaths.add("boxitem/upgrade_attackdamage_shieldbreak");
			iconPaths.add("boxitem/upgrade_cooldown_lightning");
			
			itemname = game.i18nBundle.get(game.gameData.spellTable.get(i.getId()).getName());
			break;
		case SPELL_PUSHBACK:
			upgradeTypes.add(Upgrade.SPELL_PUSHBACK);
			upgradeTypes.add(Upgrade.SPELL_COOLDOWN);
		
		
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_PUSHBACK.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.SPELL_COOLDOWN.toString()));
		
		
			iconPaths.add("boxitem/upgrade_pushback");
			iconPaths.add("boxitem/upgrade_cooldown_pushback");
			
			itemname = game.i18nBundle.get(game.gameData.spellTable.get(i.getId()).getName());
			break;
		case TRAP_EXPLOSIVE:

			upgradeTypes.add(Upgrade.TRAP_EXPLOSIVE_DAMAGE);
			upgradeTypes.add(Upgrade.TRAP_COOLDOWN);
			upgradeTypes.add(Upgrade.TRAP_EXPLOSIVE_SPLASH);
			
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_EXPLOSIVE_DAMAGE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_COOLDOWN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_EXPLOSIVE_SPLASH.toString()));
			
			iconPaths.add("boxitem/upgrade_attackdamage_fire");
			iconPaths.add("boxitem/upgrade_cooldown_fire");
			iconPaths.add("boxitem/upgrade_splash_fire");
			
			itemname = game.i18nBundle.get(game.gameData.trapTable.get(i.getId()).getName());
			break;
		case TRAP_LIGHTNING:

			upgradeTypes.add(Upgrade.TRAP_LIGHTNING_DAMAGE);
			upgradeTypes.add(Upgrade.TRAP_COOLDOWN);
			upgradeTypes.add(Upgrade.TRAP_LIGHTNING_FIRE_RATE);
			upgradeTypes.add(Upgrade.TRAP_LIGHTNING_SHOTS_FIRED);
		
		
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_LIGHTNING_DAMAGE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_COOLDOWN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_LIGHTNING_FIRE_RATE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_LIGHTNING_SHOTS_FIRED.toString()));
		
		
			iconPaths.add("boxitem/upgrade_attackdamage_shieldbreak");
			iconPaths.add("boxitem/upgrade_cooldown_lightning");
			iconPaths.add("boxitem/upgrade_trap_lightning_rate");
			iconPaths.add("boxitem/upgrade_trap_lightning_shots");
			
			itemname = game.i18nBundle.get(game.gameData.trapTable.get(i.getId()).getName());
			break;
		case TRAP_STASIS:
			upgradeTypes.add(Upgrade.TRAP_STASIS_DAMAGE);
			upgradeTypes.add(Upgrade.TRAP_COOLDOWN);
			upgradeTypes.add(Upgrade.TRAP_STASIS_SLOW);
		
		
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_STASIS_DAMAGE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_COOLDOWN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_STASIS_SLOW.toString()));
		
		
			iconPaths.add("boxitem/upgrade_attackdamage_shieldbreak");
			iconPaths.add("boxitem/upgrade_cooldown_lightning");
			iconPaths.add("boxitem/upgrade_trap_stasis_slow");
			
			itemname = game.i18nBundle.get(game.gameData.trapTable.get(i.getId()).getName());
			break;
		case TRAP_PALISADE:

			upgradeTypes.add(Upgrade.TRAP_PALISADE_HITPOINTS);
			upgradeTypes.add(Upgrade.TRAP_COOLDOWN);
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_PALISADE_HITPOINTS.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_COOLDOWN.toString()));
			iconPaths.add("boxitem/upgrade_trap_palisade_hp");
			iconPaths.add("boxitem/upgrade_cooldown_palisade");
			
			itemname = game.i18nBundle.get(game.gameData.trapTable.get(i.getId()).getName());
			break;
		case TRAP_ICE:

			upgradeTypes.add(Upgrade.TRAP_ICE_SPLASH);
			upgradeTypes.add(Upgrade.TRAP_COOLDOWN);
			upgradeTypes.add(Upgrade.TRAP_ICE_FREEZE);
			upgradeTypes.add(Upgrade.TRAP_ICE_DURATION);
			
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_ICE_SPLASH.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_COOLDOWN.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_ICE_FREEZE.toString()));
			upgradeValues.add(i.getUpgrades().get(Upgrade.TRAP_ICE_DURATION.toString()));
			
			iconPaths.add("boxitem/upgrade_splash_ice");
			iconPaths.add("boxitem/upgrade_cooldown_ice");
			iconPaths.add("boxitem/upgrade_freeze");
			iconPaths.add("boxitem/upgrade_duration_ice");
			
			itemname = game.i18nBundle.get(game.gameData.trapTable.get(i.getId()).getName());
			break;
		// A module adds no upgrades, so the list size stays 0 and the layout code falls through to
		// the module branch.
		case MODULE:
			itemname = game.i18nBundle.get(game.gameData.moduleTable.get(i.getId()).getName());
			break;
		default:
			return;
		}
		
		// Added first so it is drawn behind the frames, icons and labels added after it, since
		// scene2d draws children in the order they were added.
		panel.addActor(background);
		// Panel width and height, set by whichever layout branch matches; they stay 0 when none
		// does.
		float wd = 0, hg = 0;
		// Five stats use two rows of two with one frame centred between them. With 90-unit frames
		// the top row sits at y 195, the middle at y 100, and the bottom at y 5. The columns start
		// at x 5 and x 100, and the middle frame at (180+15)/2-45 = 52.5, all inside a 195 by 290
		// panel.
		if(upgradeTypes.size==5)
		{
			for(int index =0; index<upgradeTypes.size;index++)
			{
				Image btn = new Image(skin.getDrawable("boxitem/btn_lit2"));
				btn.setSize(90, 90);
				
				if(index==0)
				{
					btn.setPosition(5, 285-btn.getHeight());
				}
				else if(index==1)
				{
					btn.setPosition(btn.getWidth() + 5 + 5, 285-btn.getHeight());
				}
				else if(index==2)
				{
					btn.setPosition((btn.getWidth()*2 + 15)/2 - btn.getWidth()/2,280- btn.getHeight()*2);
				}
				else if(index==3)
				{
					btn.setPosition(5, 275- btn.getHeight()*3);
				}
				else if(index==4)
				{
					btn.setPosition(btn.getWidth() + 10, 275- btn.getHeight()*3);
				}
				// The 80-unit icon is inset 5 on each side of the 90-unit frame, so it is centred,
				// and it is added after the frame so it draws on top.
				Image icon = new Image(skin.getDrawable(iconPaths.get(index)));
				icon.setSize(80, 80);
				icon.setPosition(btn.getX()+5, btn.getY()+5);
				
				panel.addActor(btn);
				panel.addActor(icon);
				
				// The number sits near the frame's lower-left corner and is added last, so it
				// draws over the icon.
				Label valueLabel = new Label(""+String.valueOf(upgradeValues.get(index)), game.smallLabelStyle);
				valueLabel.setPosition(btn.getX()+9, btn.getY()+1);
				panel.addActor(valueLabel);

			}
			wd = 195f;
			hg = 290f;
		}
		else if(upgradeTypes.size==4)
		{
			for(int index =0; index<upgradeTypes.size;index++)
			{
				Image btn = new Image(skin.getDrawable("boxitem/btn_lit2"));
				btn.setSize(90, 90);
				
				if(index==0)
				{
					btn.setPosition(5, 190-btn.getHeight());
				}
				else if(index==1)
				{
					btn.setPosition(btn.getWidth() + 5 + 5, 190-btn.getHeight());
				}
				else if(index==2)
				{
					btn.setPosition(5, 185- btn.getHeight()*2);
				}
				else if(index==3)
				{
					btn.setPosition(btn.getWidth() + 5 + 5, 185- btn.getHeight()*2);
				}
				Image icon = new Image(skin.getDrawable(iconPaths.get(index)));
				icon.setSize(80, 80);
				icon.setPosition(btn.getX()+5, btn.getY()+5);
				
				panel.addActor(btn);
				panel.addActor(icon);
				
				Label valueLabel = new Label(""+String.valueOf(upgradeValues.get(index)), game.smallLabelStyle);
				valueLabel.setPosition(btn.getX()+9, btn.getY()+1);
				panel.addActor(valueLabel);

			}
			wd = 195f;
			hg = 195f;
		}
		else if(upgradeTypes.size==3)
		{
			for(int index =0; index<upgradeTypes.size;index++)
			{
				Image btn = new Image(skin.getDrawable("boxitem/btn_lit2"));
				btn.setSize(90, 90);
				
				if(index==0)
				{
					btn.setPosition(5, 190-btn.getHeight());
				}
				else if(index==1)
				{
					btn.setPosition(btn.getWidth() + 5 + 5, 190-btn.getHeight());
				}
				else if(index==2)
				{
					btn.setPosition((btn.getWidth()*2 + 15)/2 - btn.getWidth()/2, 185- btn.getHeight()*2);
				}
				Image icon = new Image(skin.getDrawable(iconPaths.get(index)));
				icon.setSize(80, 80);
				icon.setPosition(btn.getX()+5, btn.getY()+5);
				
				panel.addActor(btn);
				panel.addActor(icon);
				
				Label valueLabel = new Label(""+String.valueOf(upgradeValues.get(index)), game.smallLabelStyle);
				valueLabel.setPosition(btn.getX()+9, btn.getY()+1);
				panel.addActor(valueLabel);

			}
			wd = 195f;
			hg = 195f;
		}
		else if(upgradeTypes.size==2)
		{
			for(int index =0; index<upgradeTypes.size;index++)
			{
				Image btn = new Image(skin.getDrawable("boxitem/btn_lit2"));
				btn.setSize(90, 90);
				
				if(index==0)
				{
					btn.setPosition(5, 95-btn.getHeight());
				}
				else if(index==1)
				{
					btn.setPosition(btn.getWidth() + 5 + 5, 95-btn.getHeight());
				}
				
				Image icon = new Image(skin.getDrawable(iconPaths.get(index)));
				icon.setSize(80, 80);
				icon.setPosition(btn.getX()+5, btn.getY()+5);
				
				panel.addActor(btn);
				panel.addActor(icon);
				
				Label valueLabel = new Label(""+String.valueOf(upgradeValues.get(index)), game.smallLabelStyle);
				valueLabel.setPosition(btn.getX()+9, btn.getY()+1);
				panel.addActor(valueLabel);
			}
			wd = 195f;
			hg = 100f;
		}
		else // MODULE
		{
			// Every other handled type adds two to five stats, so only a module reaches this
			// branch. Its texture, named in the module table, fills 110 by 110 inside a 120 by 120
			// panel.
			if(i.getType()==ItemType.MODULE)
			{
				wd = 120f;
				hg = 120f;
				Image moduleImage = new Image(skin.getDrawable(game.gameData.moduleTable.get(i.getId()).getTexture()));
				moduleImage.setSize(110, 110);
				moduleImage.setPosition(5, 5);
				panel.addActor(moduleImage);
			}
		}
		
		
		// The background is stretched to the panel size so it covers the whole grid.
		background.setSize(wd, hg);
		panel.setSize(wd, hg);
		
		// Centres the panel vertically on the image. For example, an image at y 300 with height
		// 100 and a panel of height 195 gives 350 - 97.5 = 252.5, before the clamp below.
		float y = image.getY() + image.getHeight()/2 - hg/2;
		

		nameLabel.setText(itemname);
		nameLabel.pack();
		panel.addActor(nameLabel);
		// The label's bottom edge is placed 3 below the panel's top, so the name sits mostly above
		// the panel, centred horizontally.
		nameLabel.setPosition(panel.getWidth()/2 - nameLabel.getWidth()/2, panel.getHeight()-3);
		
		// masteryLabel is added to the panel only when the item has a mastery level; otherwise it
		// is detached so a stale value from an earlier item does not show.
		if(i.getMastery_lvl() > 0)
		{
			masteryLabel.setText("Mastery "+i.getMastery_lvl());
			masteryLabel.pack();
			panel.addActor(masteryLabel);
			// The label's top ends 6 above the panel's bottom edge, so the mastery text hangs just
			// below the panel, centred.
			masteryLabel.setPosition(panel.getWidth()/2 - masteryLabel.getWidth()/2, -masteryLabel.getHeight()+6);
		}
		else
		{
			masteryLabel.remove();
		}
		// keep the panel within the vertical screen bounds
		if(y < 35.4f) {
			y = 35.4f;
		}
		else if(y+hg > 676f) {
			// When the top would pass 676, y becomes 640 - hg, so the top lands at 640. For
			// example, hg 290 at y 500 would reach 790, so y is set to 350.
			y = 679-hg-39;
		}
		// The horizontal position is fixed at 345; only the vertical position follows the image.
		panel.setPosition(345, y);
	}

	/**
	 * Attaches the panel prepared by the latest showItemInfo to the group passed to that call;
	 * without such a call parentGroup is still null.
	 */
	public final void show() {
		parentGroup.addActor(panel);
		shown = true;
	}

	@Override
	public final void hide() {
		// scene2d's remove does nothing when the panel has no parent, so hide can be called
		// whether or not the panel is showing.
		panel.remove();
		if(shown) {
			game.upgradeManager.playSound("Menu-Click-Low", true, 1);
		}
		shown = false;
	}

	@Override
	public final void build2() {
		this.panel = new Group();
		background = new Image(skin.getDrawable("ui/trans_pixel_half"));
		nameLabel= new Label("", game.mediumLabelStyle);
		masteryLabel = new Label("", game.smallLabelStyle);
		
	}
}
