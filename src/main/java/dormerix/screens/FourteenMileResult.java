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
        int i = Game.font.getHeight();
        int j = Game.screenHeight >> 1;
        InputEvent.drawText(bestTimeText, Game.screenWidth >> 1, j, 36, 0);
        InputEvent.drawText(NameEntryScreen.playerName, Game.screenWidth >> 1, j, 40, 0);
        j += i;
        InputEvent.drawText(myTimeText, Game.screenWidth >> 1, j, 36, 0);
        InputEvent.drawText(opponentName, Game.screenWidth >> 1, j, 40, 0);
        j += i;
        FourteenMileResult self = this;
        i = Game.smallFont.getLineHeight();
        SpriteRenderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        for(int k = 0; k < self.messageLines.size(); k++)
            InputEvent.drawText((String)self.messageLines.elementAt(k), Game.screenWidth >> 1, j + k * i, 17, 2);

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
        bestTime = 0L;
        myTime = RaceTrack.raceEngine.getCar(0).getLastLapTime();
        bestTime = RaceTrack.raceEngine.getCar(1).getLastLapTime();
        opponentName = RaceTrack.raceEngine.getCar(1).getName();
        myTimeText = new StringBuffer().append(":  ").append(InputEvent.formatTime(bestTime)).toString();
        myTimeText = Game.font.format(myTimeText);
        bestTimeText = new StringBuffer().append(":  ").append(InputEvent.formatTime(myTime)).toString();
        bestTimeText = Game.font.format(bestTimeText);
        won = bestTime > myTime || bestTime == 0L;
        String s = won ? "TID_14MILE_YOU_WON" : "TID_14MILE_YOU_LOST";
        s = Game.localizer.get(Language.activeLanguage, s);
        messageLines = InputEvent.wrapText(s, "+", Game.screenWidth, 2);
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
    }

    private Vector messageLines;
    private String myTimeText;
    private String bestTimeText;
    private String opponentName;
    private long myTime;
    private long bestTime;
    private boolean won;
}
