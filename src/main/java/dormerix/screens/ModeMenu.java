/*
 * Lists two game modes, single race and championship. Picking one opens a MessageBox with that
 * mode's localized title and help text and only a back button. The ID_HELP label is added only
 * when screenMode is 3, and in that mode goBack returns to HelpMenu; in other modes it returns to
 * PauseMenu.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class ModeMenu extends ListMenu
{
    public ModeMenu() {
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_SINGLE_RACE"), 9);
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_CHAMPIONSHIP"), 14);
        this.setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        if (Game.screenMode == 3) {
            this.addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_HELP")));
        }
        this.layout();
    }
    
    public final void openOption(final int index) {
        // An index other than 0 or 1 still shows the box, but with no title label and empty text.
        final MessageBox mb = new MessageBox(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, true, this);
        String helpText = "";
        switch (index) {
            case 0: {
                mb.addLabel(new Label(Game.localizer.get(Language.activeLanguage, "TID_HELP_FREE_RACE")));
                // The list is laid out again before the box is shown.
                this.layout();
                break;
            }
            case 1: {
                mb.addLabel(new Label(Game.localizer.get(Language.activeLanguage, "TID_HELP_TOURNAMENT")));
                this.layout();
                break;
            }
        }
        switch (index) {
            case 0: {
                helpText = Game.localizer.get(Language.activeLanguage, "HELP_SINGLE_RACE");
                break;
            }
            case 1: {
                helpText = Game.localizer.get(Language.activeLanguage, "HELP_CAREER");
                break;
            }
        }
        // Only the back button is set, so the help box can only be left by going back.
        mb.setButtons(null, null, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        mb.build();
        mb.setText(helpText, "+");
        Screen.show(mb);
    }
    
    public final boolean goBack() {
        if (Game.screenMode == 3) {
            Screen.show(new HelpMenu());
        }
        else {
            Screen.show(new PauseMenu());
        }
        return true;
    }
    
    public final boolean confirm() {
        // The highlighted list position selects which help text opens.
        this.openOption(this.selectedIndex);
        return true;
    }
}
