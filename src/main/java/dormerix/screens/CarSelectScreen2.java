package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Button;
import dormerix.ui.Control;
import dormerix.ui.Screen;

/**
 * Car carousel screen. Selection wraps over kartNameKeys.length (five) entries, so selectNext and
 * selectPrevious only reach indexes 0 to 4, although carNames and carStats hold ten rows.
 */
public final class CarSelectScreen2 extends BaseScreen {
  private int carIndex= 0;
  private String[] carNames= {
      "Wirotoni", "Canetto", "Gartel", "Helaten", "KavinR", "Markmann", "Akor",
      "Red Crow", "Sharpeye", "Htissero" };
  private String carNameText;

  private Sprite carImage;
  private Sprite backgroundImage;
  private int carY;

  private Sprite lockedImage;

  private static int tuningStep= 40;

  private int scrollOffset= 0;

  private int statIndex= 0;

  private String[] kartNameKeys= { "ID_KART1_NAME", "ID_KART2_NAME",
      "ID_KART3_NAME", "ID_KART4_NAME", "ID_KART5_NAME" };

  /**
   * One row per car, indexed by carIndex. Its five columns are drawn top to bottom as power,
   * handling, nitro, boost power and boost time. Each value is the fraction of the stat bar width
   * that gets filled.
   */
  private float[][] carStats= {
      { 0.2f, 0.3f, 0.2f, 0.1f, 0.3f }, { 0.3f, 0.4f, 0.2f, 0.2f, 0.4f },
      { 0.4f, 0.3f, 0.3f, 0.5f, 0.3f }, { 0.5f, 0.3f, 0.4f, 0.4f, 0.5f },
      { 0.6f, 0.5f, 0.3f, 0.2f, 0.4f }, { 0.6f, 0.3f, 0.5f, 0.3f, 0.4f },
      { 0.4f, 0.3f, 0.3f, 0.2f, 0.5f }, { 0.7f, 0.5f, 0.4f, 0.3f, 0.6f },
      { 0.6f, 0.3f, 0.5f, 0.5f, 0.7f }, { 0.8f, 0.7f, 0.5f, 0.4f, 0.8f } };

  public void onShow() {
  }

  
  /**
   * Creates a new car selection screen.
   * Initializes all UI controls and shows the current car.
   * @param parent The calling screen (not used)
   */
  public CarSelectScreen2(Screen parent) {

    // This must run before updateCar, because updateCar asks isUnlocked to choose the buttons.
    CareerState.unlockForDifficulty();

    dirty= false;
    pending= false;
    visible= true;
    CareerState.playerCar= carIndex;
    scrollOffset= Game.screenWidth;
    // updateCar must run before the arrow buttons are placed, since their y position reads
    // carImage's height.
    updateCar();

    // initialize images to draw
    lockedImage= SpriteLoader.load("/car_locked.png");
    titleY= DisplayInfo.titleSprite.getHeight();
    // This is the screen height less two footers and half a header. For example, 320 - 2*20 - 30/2
    // = 265.
    linesY= (Game.screenHeight - (DisplayInfo.footerSprite.getHeight() << 1))
        - (DisplayInfo.headerSprite.getHeight() >> 1);
    // carY is the midpoint between the bottom of the title and linesY less half a header.
    carY=
        (titleY + (DisplayInfo.titleSprite.getHeight() >> 1) + linesY - (DisplayInfo.headerSprite
            .getHeight() >> 1)) / 2;
    // The next arrow sits against the right edge, with a margin one dot high. The prev arrow uses
    // the same margin on the left.
    int posX=
        Game.screenWidth - DisplayInfo.nextArrow.getWidth()
            - DisplayInfo.dotOn.getHeight();
    int posY=
        (Game.screenHeight >> 1) - (carImage.getHeight() >> 1)
            - (DisplayInfo.prevArrow.getHeight() >> 1);
    // Ids 101 and 100 must match findControl in pressRight/pressLeft and the release branch of
    // handleKey.
    Button next= new Button(posX, posY, DisplayInfo.nextArrow,
        DisplayInfo.nextArrowPressed, 101);
    next.setListener(this);
    next.setDirection(1);
    addControl(next);
    Button prev= new Button(DisplayInfo.dotOn.getHeight(),
        (Game.screenHeight >> 1) - (carImage.getHeight() >> 1)
            - (DisplayInfo.prevArrow.getHeight() >> 1),
        DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
    prev.setListener(this);
    prev.setDirection(-1);
    addControl(prev);
  }

  /**
   * Scrolls the car selector left or right.
   * Moves the horizontal scroll position based on the direction.
   * @param dir Direction to scroll (-1 for left, +1 for right)
   */
  public void scroll(int dir) {
    // carIndex is not bounded here. The offset moves 40 px per step and restarts at the screen
    // width once it drops below zero: 20 - 40 → 240 on a 240 px screen.
    carIndex+= dir;
    scrollOffset-= tuningStep * dir;
    if (scrollOffset < 0) {
      scrollOffset= Game.screenWidth;
    }
  }

  /**
   * Draws the car selection screen.
   * Shows the car model, tuning stats, and the car name.
   * Reloads the background image before drawing.
   */
  public void paint() {
    // The background is loaded again on every paint.
    backgroundImage= SpriteLoader.load("/car_bg.png");

    // Draw car and background
    if (CareerState.isUnlocked(carIndex)) {
      // Car icon and background
      SpriteRenderer.draw(backgroundImage, Game.screenWidth >> 1,
          (Game.screenHeight >> 1) - (carImage.getHeight() >> 1), 3);

      SpriteRenderer.draw(carImage, Game.screenWidth >> 1,
          (Game.screenHeight >> 1) - (carImage.getHeight() >> 1), 3);
    } else {
      // Locked car icon and background
      SpriteRenderer.draw(backgroundImage, Game.screenWidth >> 1,
          (Game.screenHeight >> 1) - (carImage.getHeight() >> 1), 3);

      // A locked car shows lockedImage, but it is still positioned using carImage's height.
      SpriteRenderer.draw(lockedImage, Game.screenWidth >> 1,
          (Game.screenHeight >> 1) - (carImage.getHeight() >> 1), 3);
    }

    // Draw the tuning stats
    int sx=
        (Game.screenWidth >> 1) + (DisplayInfo.carIcon.getWidth() / 3);
    int sy= ((Game.screenHeight >> 1) + (carImage.getHeight() << 1) / 3);
    // The row pitch is the bar height plus a fifth of it. For example, a 10 px bar gives 12.
    int yStep=
        DisplayInfo.statBar.getHeight()
            + (DisplayInfo.statBar.getHeight() / 5);

    // The fourth argument fills drawStatBar's maxValue parameter. Only the third column of
    // carStats scales the visible fill.
    drawStatBar(sx, sy, carStats[carIndex][0], 0.0f);
    drawStatBar(sx, sy + yStep, carStats[carIndex][1], 3.0f);
    drawStatBar(sx, sy + (yStep << 1), carStats[carIndex][2], 1.0f);
    drawStatBar(sx, sy + 3 * yStep, carStats[carIndex][3], 1.0f);
    drawStatBar(sx, sy + (yStep << 2), carStats[carIndex][4], 2.0f);

    // Draw the labels
    sy= sy + (DisplayInfo.statBar.getHeight() >> 1);
    InputEvent.drawText(
        Game.localizer.get(Language.activeLanguage, "ID_TUNING_POWER"),
        sx - (DisplayInfo.statBar.getWidth() / 10), sy, 10, 0);

    InputEvent.drawText(
        Game.localizer.get(Language.activeLanguage, "ID_TUNING_HANDLING"),
        sx - (DisplayInfo.statBar.getWidth() / 10), sy + yStep, 10, 0);

    InputEvent.drawText(
        Game.localizer.get(Language.activeLanguage, "ID_TUNING_NITRO"),
        sx - (DisplayInfo.statBar.getWidth() / 10), sy + yStep * 2, 10, 0);
    InputEvent.drawText(
        Game.localizer.get(Language.activeLanguage, "ID_TUNING_BOOST_POWER"),
        sx - (DisplayInfo.statBar.getWidth() / 10), sy + yStep * 3, 10, 0);
    InputEvent.drawText(
        Game.localizer.get(Language.activeLanguage, "ID_TUNING_BOOST_TIME"),
        sx - (DisplayInfo.statBar.getWidth() / 10), sy + yStep * 4, 10, 0);

    // Draw the car name text
    InputEvent.drawText(carNameText,
        (Game.screenWidth >> 1),
        (Game.screenHeight >> 1) + (carImage.getHeight() >> 1), 33, 0);

  }

  public boolean goBack() {
    Screen.show(new DriverSelectScreen());
    return true;
  }

  /**
   * Only an unlocked car leaves this screen. gameType 2 continues to the event list, and any other
   * value continues to the map list.
   */
  public boolean select() {
    if (CareerState.isUnlocked(carIndex)) {
      if (CareerState.isUnlocked(carIndex)) {
        CareerState.playerCar= carIndex;
      }
      if (RaceTrack.gameType == 2) {
        Screen.show(new EventSelect());
      } else {
        Screen.show(new MapSelectScreen());
      }
      return true;
    }
    return false;
  }

  public boolean pressLeft() {
    Control c= findControl(100);
    if (c != null) {
      // This only highlights the arrow. The car changes when id 100 is released in handleKey.
      c.setPressed(true);
      return true;
    }
    return false;
  }

  public boolean pressRight() {
    Control c= findControl(101);
    if (c != null) {
      c.setPressed(true);
      return true;
    }
    return false;
  }

  /**
   * Handles key and command events for the car selection screen.
   * First checks if the base implementation handles the event.
   * Then, on release, handles the previous and next buttons.
   * 
   * @param keyCode The key or command ID that was pressed or released
   * @param pressed Whether the key/command was pressed (true) or released
   * (false)
   * @return true if the event was consumed, false if it should be passed to
   * parent
   */
  public boolean handleKey(int keyCode, boolean pressed) {

    // Let the base screen handle it first
    if (super.handleKey(keyCode, pressed)) {
      return true;
    }

    // Only handle releases
    if (!pressed) {
      // Release the pressed arrow
      clearSelection();


      // Navigate car list with the buttons
      if (keyCode == 100) { // Previous button
        selectPrevious();
        return true;
      } else if (keyCode == 101) { // Next button
        selectNext();
        return true;
      }
    }
    return false;
  }

  
  /**
   * Selects the next car in the carousel.
   * Wraps around to the first car when reaching the end.
   * Updates the display to show the newly selected car.
   * 
   * @return Always returns true to indicate the action was handled
   */
  public boolean selectNext() {
    carIndex++;
    if (carIndex >= kartNameKeys.length) {
      carIndex= 0; // Wrap around to first car
    }

    // Update car display
    updateCar();
    return true;
  }

  public boolean selectPrevious() {
    carIndex--;
    if (carIndex < 0) {
      carIndex= kartNameKeys.length - 1; // Wrap around to last car
    }

    updateCar();

    return true;
  }

  
  /**
   * Updates the displayed car when selection changes.
   * Loads the new car image, sets the frame images depending on
   * whether the car is unlocked, and formats the car name.
   */
  private void updateCar() {
    CareerState.playerCar= carIndex;
    // Image names are 1-based, so index 0 loads /car_1.png. A missing image falls back to car 1.
    carImage= SpriteLoader.load("/car_" + (carIndex + 1) + ".png");
    if (carImage == null) {
      carImage= SpriteLoader.load("/car_1.png");
    }
    if (CareerState.isUnlocked(carIndex)) {
      setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed,
          DisplayInfo.backButton, DisplayInfo.backButtonPressed);
    } else {
      // A locked car gets no OK button, which matches select returning false for it.
      setButtons(null, null, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
    }
    carNameText= Game.font.format(carNames[carIndex]);
    Game.font.format((carIndex + 1) + "/" + kartNameKeys.length);
    Game.font.format("$" + 50 + carIndex);
  }
  
  
  public boolean confirm() {
    return select();
  }

  
  /**
   * Draws a stat bar for car tuning.
   * Renders the bar background, the two value areas and the bar icon.
   * 
   * @param x Left position of the stat bar
   * @param y Top position of the stat bar
   * @param value First stat value, scaled by the bar width
   * @param maxValue Second stat value, scaled by the bar width
   */
  private static void drawStatBar(int x, int y, float value, float maxValue) {
    int totalWidth= DisplayInfo.statBar.getWidth();
    int height= DisplayInfo.statBar.getHeight();

    // Draw the background bar
    SpriteRenderer.draw(DisplayInfo.statBar, x, y, 20);

    // Area of the second value
    SpriteRenderer.setClip(x, y, (int) (maxValue * totalWidth), height);

    // Area of the first value
    SpriteRenderer.setClip(x, y, (int) (value * totalWidth), height);

    // Draw the car icon bar
    SpriteRenderer.draw(DisplayInfo.carIcon, x, y, 20);

    // The clip is reset to the full screen so later drawing is not cut to the bar.
    SpriteRenderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
  }
}
