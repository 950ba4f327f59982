package dormerix.screens;

import dormerix.core.Game;
import dormerix.car.CareerState;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Label;
import dormerix.ui.Screen;

/**
 * Menu for selecting game type or mode.
 * Allows the player to choose between different types of gameplay.
 */
public final class GameTypeMenu extends ListMenu {

  public GameTypeMenu() {
    // Add title
    addItem(new Label(Game.localizer.get(Language.table,
        "GAME_TYPE_CHAMPIONSHIPS")));

    // Add "Continue" option if there's an active event
    if (CareerState.hasActiveEvent()) {
      addItem(Game.localizer.get(Language.table, "ID_CONTINUE"), 17);
    }

    // Add "Start New Career" option
    addItem(Game.localizer.get(Language.table, "ID_NEW_CAREER_HEADER"), 16);

    buildItems();

    setFrameImages(DisplayInfo.panelTop, DisplayInfo.panelBottom,
        DisplayInfo.panelLeft, DisplayInfo.panelRight);
  }

  /**
   * Handles menu item selection.
   * 
   * @param index The index of the selected menu item (0-based)
   */
  public void selectOption(int index) {
    switch (index) {
      case 0:
      Screen.setScreen(new DriverSelectScreen());
      break;

      case 1:
      Screen.setScreen(new NewCareerScreen(1));
      RaceSelectScreen.raceIndex = 0;
      break;
      default:
      break;
    }
  }

  /**
   * Returns to the previous screen (game mode selection).
   * 
   * @return true if the action was handled
   */
  public boolean goBack() {
    Screen.setScreen(new GameModeScreen());
    return true;
  }

  /**
   * Confirms the current selection.
   * 
   * @return true if the action was handled
   */
  public boolean select() {
    selectOption(selectedIndex);
    return true;
  }
}
