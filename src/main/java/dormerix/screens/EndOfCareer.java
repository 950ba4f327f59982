/*
 * Closes a career event. The constructor unlocks achievement 3, turns the finishing place into a
 * trophy image and a stored trophy level for the selected event, builds the wrapped headline and
 * unlocks career content. paint shows the trophy with the headline, or the headline alone, and
 * confirm raises the difficulty cap, opens the next event and leaves the screen. Back is refused.
 */
package dormerix.screens;

import java.util.Vector;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.car.CareerState;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Label;

public final class EndOfCareer extends BaseScreen
{

    public EndOfCareer(int finishPlace)
    {
        trophyIndex = -1;
        trophyImage = null;
        Game.achievements.unlock(3);
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_END_OF_CAREER")));
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
        trophyIndex = finishPlace;
        trophyImage = null;
        // The previous trophy level for this event is kept so that a weaker finish cannot
        // overwrite a better one.
        int best = EventSelect.trophyLevels[EventSelect.selectedEvent];
        // Places 0, 1 and 2 map to levels 1, 2 and 3, matching the gold, silver and bronze images
        // EventSelect draws. Any other place keeps the stored level and shows the no-podium text.
        if(trophyIndex == 0)
        {
            trophyImage = SpriteLoader.load("/trophy_1.png");
            EventSelect.trophyLevels[EventSelect.selectedEvent] = 1;
        } else
        if(trophyIndex == 1)
        {
            trophyImage = SpriteLoader.load("/trophy_2.png");
            EventSelect.trophyLevels[EventSelect.selectedEvent] = 2;
        } else
        if(trophyIndex == 2)
        {
            trophyImage = SpriteLoader.load("/trophy_3.png");
            EventSelect.trophyLevels[EventSelect.selectedEvent] = 3;
        } else
        {
            headline = Game.localizer.get(Language.activeLanguage, "ID_NO_PODIUM");
        }
        // Lower non-zero levels are better, so the old level is restored: a stored 1 followed by a
        // third place (level 3) ends as 1 again.
        if(best > 0 && best < EventSelect.trophyLevels[EventSelect.selectedEvent])
            EventSelect.trophyLevels[EventSelect.selectedEvent] = best;
        if(trophyIndex <= 2)
        {
            headline = Game.localizer.get(Language.activeLanguage, "ID_CONGRATULATIONS");
            // The one-based place is appended to the headline; for example, finishing place 1 adds
            // "2".
            headline = new StringBuffer().append(headline).append(Game.font.format(new StringBuffer().append("").append(trophyIndex + 1).toString())).toString();
        }
        headlineLines = InputEvent.wrapText(headline, "+", Game.screenWidth, 2);
        headlineLines.size();
        CareerState.unlockForDifficulty();
        // Event 0 unlocks career item 3 and event 1 unlocks item 4; other events unlock nothing
        // extra here.
        if(EventSelect.selectedEvent == 0)
        {
            CareerState.unlock(3);
            return;
        }
        if(EventSelect.selectedEvent == 1)
            CareerState.unlock(4);
    }

    public void scrollBy(int delta)
    {
        scrollOffset += delta;
    }

    /**
     * Raises the difficulty cap: a finish at difficulty 0 lifts it to at least 1, and one at
     * difficulty 1 sets it to 2. The next of the four events is opened unless the last one was
     * played, and the race index is reset before leaving.
     */
    public boolean confirm()
    {
        CareerState.resetForNextEvent();
        CareerState.activeEvent = 0;
        if(CareerState.difficulty == 0)
            CareerState.maxDifficulty = Math.max(CareerState.maxDifficulty, 1);
        else
        if(CareerState.difficulty == 1)
            CareerState.maxDifficulty = 2;
        CareerState.unlockForDifficulty();
        if(EventSelect.selectedEvent < 3)
            CareerState.eventUnlocked[EventSelect.selectedEvent + 1] = true;
        RaceSelectScreen.raceIndex = 0;
        Game.exitScreen();
        return true;
    }

    public void onShow()
    {
        super.onShow();
    }

    public void paint()
    {
        if(trophyImage != null)
        {
            int i = Game.screenHeight >> 1;
            i -= DisplayInfo.footerSprite.getHeight();
            SpriteRenderer.draw(trophyImage, Game.screenWidth >> 1, i, 3);
            i += trophyImage.getHeight() >> 1;
            InputEvent.drawText(headlineLines, Game.screenWidth >> 1, i, 17, 0);
        } else
        {
            // With no trophy, the text's y is the footer-free height minus its rounded-down half.
            // For 281 pixels that gives 281 - 140 = 141.
            int j = (Game.screenHeight - DisplayInfo.footerSprite.getHeight()) / 2;
            j = (Game.screenHeight - DisplayInfo.footerSprite.getHeight()) - j;
            InputEvent.drawText(headlineLines, Game.screenWidth >> 1, j, 33, 0);
        }
    }

    public boolean goBack()
    {
        return false;
    }

    private int trophyIndex;
    private Sprite trophyImage;
    private String headline;
    private Vector headlineLines;
}
