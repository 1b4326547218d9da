/*
 * Builds the first-run dialog where the player types a save name and picks a language. The OK
 * listener checks the name and shows a red error label on failure. On success it writes the name
 * and identifiers into game.gameData.liveSave, shows the loadout and main menu, uploads the save
 * and hides the panel. Choosing a language stores its code in the save and then reloads assets and
 * resets the game before switching to the settings screen.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renneno.grimdefender.base.GameData;

import java.util.UUID;

public final class NameEntryPanel extends Panel{
	public NameEntryPanel(final MainGame game){
		 super(game);
	}

	Group container;
	TextField nameField;
	public TabbedBox dialog;
	Label errorLabel;


	private TextButton okButton;

	/**
	 * The error label is removed on every show, so a failed attempt from an earlier visit is not
	 * shown again.
	 */
	public final void show(){
		stage.addActor(container);
		game.screenLayers.panels.add(this);
		dialog.show();
		dialog.dropInAll();
		errorLabel.remove();
	}

	@Override
	public final void hide(){
		container.remove();
		game.screenLayers.panels.removeValue(this, true);
		errorLabel.remove();
	}

	@Override
	public final void build2(){
		container = new Group();
		container.setTransform(false);

		
		
		TextField.TextFieldStyle inputStyle = game.inputStyle;
		nameField = new TextField("", inputStyle);
		nameField.setWidth(400);
		nameField.setAlignment(Align.center);
		// The 14-character cap matches the upper bound checked in the OK listener, so in practice
		// only the 3-character minimum and isValidSaveName can reject a typed name.
		nameField.setMaxLength(14);
		nameField.setTextFieldFilter(game.effectPool.keyFilter);
		container.addActor(nameField);
		nameField.addListener(game.effectPool.keyListener);

		// The box is sized to the text field and positioned with 960 and 810.
		dialog = new TabbedBox(game, nameField.getWidth(), nameField.getHeight(), 960, 810, null);
		dialog.root = container;
		dialog.addToTab(nameField, 0);

		okButton = new TextButton("Okay", game.largeButtonStyle);
		okButton.setSize(okButton.getLabel().getWidth() + 70, okButton.getLabel().getHeight() + 30);
		okButton.getLabelCell().padBottom(5);
		// Horizontally centred on x 960. The y value places the button's top 50 pixels below the
		// box's lower edge, which is centerY minus half the height.
		okButton.setPosition(960 - okButton.getWidth()/2, dialog.centerY - dialog.height/2 - 50 - okButton.getHeight());

		errorLabel = new Label(game.i18nBundle.get("enter_name_allowed"), game.smallLabelStyle);
		errorLabel.setColor(Color.RED);
		// The label is built here but only added to the container when validation fails.
		errorLabel.setPosition(960 - errorLabel.getWidth()/2,  50);

		container.addActor(okButton);

		okButton.addListener(new ClickListener(){
			@Override
			public final void clicked (InputEvent event, float x, float y) {

				errorLabel.remove();
				String name = nameField.getText();

				// For example, "Al" has length 2 and is rejected, while "Alex" passes the length
				// test and then depends on isValidSaveName.
				if(name.length() < 3 || name.length() > 14 || !GameData.isValidSaveName(name)){
					game.upgradeManager.playSound("Menu-Error", true, 1);
					// Failure plays the menu error sound, sets settingsScreen.delta to 0.01f and
					// adds the error label. The panel stays open.
					game.settingsScreen.delta = 0.01f;
					container.addActor(errorLabel);
				}

				else{
					
					GameData temp =  game.gameData;
					// The name is stored with setAl, which PlayerNamePanel later reads back
					// through getAl.
					temp.liveSave.setAl(name);

					// First named save gets fresh identifiers
					if(temp.liveSave.getAm().equals("")){
						temp.liveSave.setAm(""+ UUID.randomUUID());
						temp.liveSave.setAn(""+ UUID.randomUUID());
					}
					
					game.screenLayers.loadout.show();
					game.screenLayers.mainMenu.show();
					
					// When isT() is true, the player controller is switched to PLAYING and
					// advanced after the menus are shown.
					if(game.gameData.liveSave.isT()) {
						game.screenLayers.playerController.mode = GameMode.GameModeValue.PLAYING;
						game.screenLayers.playerController.advance();
					}
					
					// The save is uploaded only after the name and any new identifiers are set, so
					// the upload carries them.
					temp.uploadSave();

					hide();
				}

				// The keyboard is hidden on Android and iOS after both outcomes, valid or not.
				if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS){
					Gdx.input.setOnscreenKeyboardVisible(false);
				}

				super.clicked (event, x, y);
			}
		});
		
		
		SelectBox.SelectBoxStyle selectBoxStyle = game.styles.selectBoxStyle;
		final SelectBox<String> languageBox = new SelectBox<>(selectBoxStyle);
		// Each entry starts with a space. The setSelected calls and the change listener compare
		// against these exact strings, so any change here must be made in all three places.
		String[] languages = new String[] {" Deutsch", " English",  " Español", " Français", " Russian", " Ukrainian"};
		languageBox.setItems(languages);

		languageBox.pack();
		languageBox.setPosition(1215, 779);
		languageBox.setWidth(225);
		container.addActor(languageBox);
		
		
		// Only the language codes en, de, ru, uk, es and fr set a flag drawable and a selection.
		// Any other code leaves the flag without a drawable.
		final Image flag = new Image();
		String lang = game.gameData.liveSave.getBm();
		if(lang.equals("en")){
			languageBox.setSelected(" English");
			flag.setDrawable(skin.getDrawable("box/lan/en"));
		}
		if(lang.equals("de")){
			languageBox.setSelected(" Deutsch");
			flag.setDrawable(skin.getDrawable("box/lan/de"));
		}
		if(lang.equals("ru")){
			languageBox.setSelected(" Russian");
			flag.setDrawable(skin.getDrawable("box/lan/ru"));
		}
		if(lang.equals("uk")){
			languageBox.setSelected(" Ukrainian");
			flag.setDrawable(skin.getDrawable("box/lan/uk"));
		}
		if(lang.equals("es")){
			languageBox.setSelected(" Español");
			flag.setDrawable(skin.getDrawable("box/lan/es"));
		}
		if(lang.equals("fr")){
			languageBox.setSelected(" Français");
			flag.setDrawable(skin.getDrawable("box/lan/fr"));
		}
		
		
		flag.setSize(50, 40);
		container.addActor(flag);
		
		// The flag sits 10 pixels inside the right edge of the 225-wide box and is centred
		// vertically. Because it is not touchable, clicks on it reach the box underneath.
		flag.setPosition(languageBox.getX() + languageBox.getWidth() - flag.getWidth()-10, languageBox.getY() + languageBox.getHeight()/2 - flag.getHeight()/2);
		
		flag.setTouchable(Touchable.disabled);

		// The listener is added after the initial setSelected call, so setting the saved language
		// at build time does not trigger a reload.
		languageBox.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent changeEvent, Actor actor) {
				if(languageBox.getSelected().equals(" Deutsch")){
					game.gameData.liveSave.setBm("de");
				}
				else if(languageBox.getSelected().equals(" English")){
					game.gameData.liveSave.setBm("en");
				}
				else if(languageBox.getSelected().equals(" Russian")){
					game.gameData.liveSave.setBm("ru");
				}
				else if(languageBox.getSelected().equals(" Ukrainian")){
					game.gameData.liveSave.setBm("uk");
				}
				else if(languageBox.getSelected().equals(" Español")){
					game.gameData.liveSave.setBm("es");
				}
				else if(languageBox.getSelected().equals(" Français")){
					game.gameData.liveSave.setBm("fr");
				}
				
				if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS){
					Gdx.input.setOnscreenKeyboardVisible(false);
				}
				
				// Reload everything so the new language takes effect
				game.loadAssets();
				// The new language code is written to the save through save() before the game is
				// reset.
				game.gameData.save();
				game.stageManager.placedTraps.clear();
				game.stageManager.refresh();
				game.resetGame();

				game.setScreen(game.settingsScreen);

				
			}
		});
	}
}
