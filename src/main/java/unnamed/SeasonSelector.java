/*
 * Keeps a season drop-down in step with the live save and forwards the player's choice to
 * introScreen.changeLevel. populate rebuilds the item list and selection from save values. The
 * listener turns the chosen text back into a zero-based level, or -1 for Hardcore. populate
 * detaches the listener while it changes items, so filling the list never triggers a level change.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

public final class SeasonSelector {

	MainGame game;
	
	SelectBox<String> seasonBox;
	
	public SeasonSelector(MainGame game) {
		this.game = game;
		
		seasonBox = new SelectBox<String>(game.styles.selectBoxStyle);
		seasonListener = new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String temp = seasonBox.getSelected();
				if(temp.equals("  Hardcore")){
					// Hardcore is ignored unless isCl() is true, the same condition under which
					// populate adds it.
					if(!SeasonSelector.this.game.gameData.liveSave.isCl())
						return;
					SeasonSelector.this.game.introScreen.changeLevel(-1);
					return;
				}
				// Entries look like "  Season N" or "  Season N (NS)"
				int index = Integer.parseInt(temp.split("[ ]+")[2]) - 1;
				// Splitting "  Season 3 (NS)" on runs of spaces gives "", "Season", "3" and
				// "(NS)". Element 2 is therefore 3, which becomes level 2.
				SeasonSelector.this.game.introScreen.changeLevel(index);
			}
		};
	}
	
	private ChangeListener seasonListener;
	
	public final void populate() {	
		Array<String> seasons = new Array<>();
		
		// With getDk() 5 and getDq() 2, the limit is 3. Season numbers up to 3 get the " (NS)"
		// suffix, so 3 shows as "  Season 4 (NS)" and 4 shows as "  Season 5".
		int temp = game.gameData.liveSave.getDk() - game.gameData.liveSave.getDq();
		
		if(game.gameData.liveSave.getCq() <= temp)
			seasons.add("  Season " + (game.gameData.liveSave.getCq() + 1) + " (NS)");
		else
			seasons.add("  Season " + (game.gameData.liveSave.getCq() + 1));
		
		if (game.gameData.liveSave.getDj() != null) {
			for (int i = 0; i < game.gameData.liveSave.getDj().size; i++) {
				if(game.gameData.liveSave.getDj().get(i).getSeasonNumber() <= temp)
					seasons.add("  Season " + (game.gameData.liveSave.getDj().get(i).getSeasonNumber() + 1) + " (NS)");
				else
					seasons.add("  Season " + (game.gameData.liveSave.getDj().get(i).getSeasonNumber() + 1));
			}
		}
		
		if (game.gameData.liveSave.isCl()) {
			seasons.add("  Hardcore");
		}
		// Without this removal, setItems and setSelected would fire the listener and call
		// changeLevel during a plain refresh.
		seasonBox.removeListener(seasonListener);
		seasonBox.setItems(seasons);

		seasonBox.pack();
		seasonBox.setSize(320, 80);
		if (game.gameData.liveSave.isCl() && game.gameData.liveSave.isCm())
			seasonBox.setSelected("  Hardcore");
		else {
			// The text built here has to match an item exactly, including the suffix, and uses the
			// same limit as the list.
			int target = game.gameData.liveSave.getDl();
			if (target <= temp) 
				seasonBox.setSelected("  Season " + (target+1) + " (NS)");
			else
				seasonBox.setSelected("  Season " + (target+1));
		}
		seasonBox.addListener(seasonListener);
	}

}
