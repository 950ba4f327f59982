/*
 * Draws the in-race HUD: a panel with lap and position text, a speed readout and bar, and a boost
 * bar with an icon that blinks when boost is full. The constructor loads the sprites every draw
 * method sizes itself from, so it must run before any draw call. Values are read from RaceTrack on
 * each call.
 */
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
    // A sixth of the font height, used as a gap above the hint lines in drawBoost.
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
    

    // lapIndex counts from zero, so lapIndex 1 with lapCount 3 shows 2/3.
    String str = Integer.toString(RaceTrack.raceEngine.getPlayer().lapIndex + 1) + "/" + RaceTrack.lapCount;
    InputEvent.drawText(Game.font.format(str), this.boostOffIcon.getWidth(), this.background.getHeight() * 65 / 100, 24, 1);
  }
  
  public final void drawPosition(int place)
  {
    String str = Integer.toString(place);
    InputEvent.drawText(Game.font.format(str), this.boostOffIcon.getWidth() * 160 / 100, this.background.getHeight() / 2, 10, 1);
  }
  
  public final void drawSpeed()
  {
    // Raw speed divided by 4096 and then by 6; 4177920 shows as 170.
    long speed = RaceTrack.getPlayerSpeed() / 4096L / 6L;
    String str = speed + "";
    InputEvent.drawText(Game.font.format(str), this.background.getWidth() - this.background.getHeight() / 3, this.background.getHeight() / 3, 3, 1);
    
    // 1 on 160-pixel-high screens, 2 on 220, else 5; drawBoost uses the same rule.
    int barY = 5;
    if (Game.screenHeight == 160) {
      barY = 1;
    } else if (Game.screenHeight == 220) {
      barY = 2;
    }
    // The bar fills the sprite width at a shown speed of 170; raw 2088960 shows 85 and fills half.
    long barWidth = this.speedBar.getWidth() * RaceTrack.getPlayerSpeed() / 4096L / 6L / 170L;
    

    SpriteRenderer.drawRegion(this.speedBar, 0, 0, (int)barWidth, this.speedBar.getHeight() / 2, 0, Game.screenWidth * 27 / 100, barY, 6);
  }
  
  public final void drawBoost()
  {
    Sprite icon = this.boostOffIcon;
    long boost;

    // boost is 12-bit fixed point, full at 4096
    if ((boost = RaceTrack.raceEngine.getCar(0).getBoostLevel()) >= 4096L)
    {
      boost = 4096L;
      // Hints and the lit icon flash together in the first 200 of every 400 time units while not
      // paused.
      if (
        (Game.now() % 400L < 200L) && (!Game.paused)) {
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

    // Boost 2048 fills half the bar.
    long barWidth = this.boostBar.getWidth() * boost / 4096L;
    

    int barY = 5;
    if (Game.screenHeight == 160) {
      barY = 1;
    } else if (Game.screenHeight == 220) {
      barY = 2;
    }
    SpriteRenderer.drawRegion(this.boostBar, 0, 0, (int)barWidth, this.boostBar.getHeight(), 0, Game.screenWidth * 28 / 100, barY + this.speedBar.getHeight() / 2 + 1, 6);
    

    // Half the background height on 160-pixel screens, a third otherwise, and fixed at 13 on 220.
    int iconY = this.background.getHeight() / (Game.screenHeight == 160 ? 2 : 3);
    
    if (Game.screenHeight == 220) {
      iconY = 13;
    }
    int iconX = Game.screenWidth - (Game.screenHeight == 220 ? 8 : 0);
    SpriteRenderer.draw(icon, iconX, iconY, 24);
  }
}
