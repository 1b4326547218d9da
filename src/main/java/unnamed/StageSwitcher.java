/*
 * changeLevel writes back the save in use, loads the one chosen by level, re-encodes and validates
 * it, then resets the game and opens settingsScreen.
 */
package unnamed;

import java.io.PrintStream;

public final class StageSwitcher {
   public MainGame game;

   public StageSwitcher(MainGame game) {
      this.game = game;
   }

   public final void changeLevel(int level) {
      PrintStream out = System.out;
      out = System.out;
      this.game.resetCachedSizes();
      this.game.gameData.saveState();
      this.game.stageManager.placedTraps.clear();
      this.game.stageManager.reload();
      // Before switching, the live data is copied back to the hardcore slot when isCm() and isCl()
      // both hold, or else to the season slot numbered getDl() when that differs from getCq().
      if (this.game.gameData.liveSave.isCm() && this.game.gameData.liveSave.isCl()) {
         this.game.gameData.copyLiveToHardcore();
      } else if (this.game.gameData.liveSave.getDl() != this.game.gameData.liveSave.getCq()) {
         this.game.gameData.copyLiveToSeasonSave(this.game.gameData.liveSave.getDl());
      }

      // Level -1 with isCl() selects the hardcore save and sets Cm; a level equal to getCq()
      // selects the live save; any other level is loaded from its season into the hardcore slot.
      // Dl records the level in the last two cases.
      if (level == -1 && this.game.gameData.liveSave.isCl()) {
         this.game.gameData.copyHardcoreToMain();
         this.game.gameData.selectHardcoreSave();
         this.game.gameData.liveSave.setCm(true);
      } else if (level == this.game.gameData.liveSave.getCq()) {
         out = System.out;
         this.game.gameData.selectLiveSave();
         this.game.gameData.liveSave.setCm(false);
         this.game.gameData.liveSave.setDl(level);
      } else {
         this.game.gameData.loadSeasonIntoHardcore(level);
         this.game.gameData.selectHardcoreSave();
         this.game.gameData.liveSave.setCm(false);
         this.game.gameData.liveSave.setDl(level);
      }

      this.game.saveManager.encodeStats();
      this.game.saveManager.encodeIdentity();
      this.game.validateSaveData();
      this.game.resetGame();
      this.game.setScreen(this.game.settingsScreen);
   }
}
