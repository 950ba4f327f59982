package dormerix.screens;

import dormerix.core.Game;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Screen;

/**
 * Message dialog showing the continue message.
 */
public final class ContinueScreen extends MessageBox {

  /**
   * The dialog is inset by marginX on both sides, so its width is screenWidth - 2*marginX.
   */
  public ContinueScreen() {
    super(DialogLayout.marginX, DialogLayout.top,
        (Game.screenWidth - (DialogLayout.marginX << 1)),
        DialogLayout.height, true);
    onShow();

    // Any dialog already open is dismissed before this one is set up.
    if (Game.dialog != null) {
      Game.dialog.goBack();
    }

    // Set up the dialog appearance
    setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);

    // Add the continue message
    setText(Game.localizer.get(Language.activeLanguage, "ID_CONTINUE2"));
  }

  /**
   * Handles the back button press on the dialog.
   * 
   * @return true if the action was handled
   */
  public boolean goBack() {
    // Back is consumed and does nothing, so OK is the only way out.
    return true;
  }

  /**
   * Confirms the dialog.
   * Saves the progress and goes to the main menu.
   * 
   * @return true if the action was handled
   */
  public boolean confirm() {
    // Progress is saved before the main menu replaces this dialog.
    Game.saveProgress();
    Screen.show(new MainMenuScreen());

    return true;
  }
}
