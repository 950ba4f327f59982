/*
 * Shows the outcome of a two-car race. The constructor reads the last lap times of car 0, drawn
 * beside the entered player name, and car 1, then formats both, decides the result and wraps the
 * won or lost message. paint draws the two time lines and the message lines, and confirm clears
 * the shown screen and exits. Back is refused.
 */
package dormerix.screens;

import java.util.Vector;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.car.RaceTrack;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Screen;

public final class FourteenMileResult extends BaseScreen
{

    public void paint()
    {
        int lineHeight = Game.font.getHeight();
        int y = Game.screenHeight >> 1;
        InputEvent.drawText(myTimeText, Game.screenWidth >> 1, y, 36, 0);
        InputEvent.drawText(NameEntryScreen.playerName, Game.screenWidth >> 1, y, 40, 0);
        y += lineHeight;
        InputEvent.drawText(opponentTimeText, Game.screenWidth >> 1, y, 36, 0);
        InputEvent.drawText(opponentName, Game.screenWidth >> 1, y, 40, 0);
        y += lineHeight;
        // The message lines use the small font's line spacing, drawn under a full-screen clip.
        lineHeight = Game.smallFont.getLineHeight();
        SpriteRenderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        for(int k = 0; k < messageLines.size(); k++)
            InputEvent.drawText((String)messageLines.elementAt(k), Game.screenWidth >> 1, y + k * lineHeight, 17, 2);

    }

    public boolean confirm()
    {
        Screen.show(null);
        Game.exitScreen();
        return true;
    }

    public boolean goBack()
    {
        return false;
    }

    public FourteenMileResult()
    {
        won = true;
        myTime = 0L;
        opponentTime = 0L;
        myTime = RaceTrack.raceEngine.getCar(0).getLastLapTime();
        opponentTime = RaceTrack.raceEngine.getCar(1).getLastLapTime();
        opponentName = RaceTrack.raceEngine.getCar(1).getName();
        opponentTimeText = new StringBuffer().append(":  ").append(InputEvent.formatTime(opponentTime)).toString();
        opponentTimeText = Game.font.format(opponentTimeText);
        myTimeText = new StringBuffer().append(":  ").append(InputEvent.formatTime(myTime)).toString();
        myTimeText = Game.font.format(myTimeText);
        // The player wins with a strictly lower time or when the opponent's time is 0. A tie such
        // as 5000 against 5000 counts as a loss.
        won = opponentTime > myTime || opponentTime == 0L;
        String s = won ? "TID_14MILE_YOU_WON" : "TID_14MILE_YOU_LOST";
        s = Game.localizer.get(Language.activeLanguage, s);
        messageLines = InputEvent.wrapText(s, "+", Game.screenWidth, 2);
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
    }

    private Vector messageLines;
    private String opponentTimeText;
    private String myTimeText;
    private String opponentName;
    private long myTime;
    private long opponentTime;
    private boolean won;
}
