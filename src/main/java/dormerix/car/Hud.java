package dormerix.car;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;

final class Hud
{
  private Sprite background;
  private Sprite boostOnIcon;
  private Sprite speedBar;
  private Sprite boostBar;
  private Sprite boostOffIcon;
  private int hintOffset;
  
  public Hud()
  {
    this.hintOffset = (Game.font.getHeight() / 6);
    

    DisplayInfo.topBar.load();
    DisplayInfo.statusBar.load();
    this.background = SpriteLoader.load("/HUD/hud_bg.png");
    this.boostOnIcon = SpriteLoader.load("/HUD/icobooston.png");
    this.speedBar = SpriteLoader.load("/HUD/speedbar.png");
    this.boostBar = SpriteLoader.load("/HUD/boostbar.png");
    this.boostOffIcon = SpriteLoader.load("/HUD/icoboostoff.png");
  }
  
  public final void drawLapCounter()
  {
    SpriteRenderer.draw(this.background, 1, 0, 20);
    

    String str = Integer.toString(RaceTrack.raceEngine.getPlayer().lapIndex + 1) + "/" + RaceTrack.lapCount;
    InputEvent.drawText(Game.font.format(str), this.boostOffIcon.getWidth(), this.background.getHeight() * 65 / 100, 24, 1);
  }
  
  public final void drawPosition(int value)
  {
    String str = Integer.toString(value);
    InputEvent.drawText(Game.font.format(str), this.boostOffIcon.getWidth() * 160 / 100, this.background.getHeight() / 2, 10, 1);
  }
  
  public final void drawSpeed()
  {
    long l1 = RaceTrack.getPlayerSpeed() / 4096L / 6L;
    String str = l1 + "";
    InputEvent.drawText(Game.font.format(str), this.background.getWidth() - this.background.getHeight() / 3, this.background.getHeight() / 3, 3, 1);
    
    int i = 5;
    if (Game.screenHeight == 160) {
      i = 1;
    } else if (Game.screenHeight == 220) {
      i = 2;
    }
    long l2 = this.speedBar.getWidth() * RaceTrack.getPlayerSpeed() / 4096L / 6L / 170L;
    

    SpriteRenderer.drawRegion(this.speedBar, 0, 0, (int)l2, this.speedBar.getHeight() / 2, 0, Game.screenWidth * 27 / 100, i, 6);
  }
  
  public final void drawBoost()
  {
    Sprite icon = this.boostOffIcon;
    long l3;

    // boost is 12-bit fixed point, full at 4096
    if ((l3 = RaceTrack.raceEngine.getCar(0).getBoostLevel()) >= 4096L)
    {
      l3 = 4096L;
      long l1 = Game.now();
      if (
        (l1 % 400L < 200L) && (!Game.paused)) {
        for (int i = 0; i < RaceTrack.hintMessages.size(); i++) {
          String str = (String)RaceTrack.hintMessages.elementAt(i);
          InputEvent.drawText(str, Game.screenWidth / 2, this.hintOffset + DisplayInfo.statusBar.getHeight() + Game.font.getHeight() * (i + 1), 17, 0);
        }
        
        if (icon == this.boostOffIcon) {
          icon = this.boostOnIcon;
        } else {
          icon = this.boostOffIcon;
        }
      }
    }

    long l2 = this.boostBar.getWidth() * l3 / 4096L;
    

    int j = 5;
    if (Game.screenHeight == 160) {
      j = 1;
    } else if (Game.screenHeight == 220) {
      j = 2;
    }
    SpriteRenderer.drawRegion(this.boostBar, 0, 0, (int)l2, this.boostBar.getHeight(), 0, Game.screenWidth * 28 / 100, j + this.speedBar.getHeight() / 2 + 1, 6);
    

    int k = this.background.getHeight() / (Game.screenHeight == 160 ? 2 : 3);
    
    if (Game.screenHeight == 220) {
      k = 13;
    }
    int m = Game.screenWidth - (Game.screenHeight == 220 ? 8 : 0);
    SpriteRenderer.draw(icon, m, k, 24);
  }
}
