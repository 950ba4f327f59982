/*
 * Lets the player page through the tracks of the map chosen on MapSelectScreen, showing a picture,
 * length, best time and name for each, and start a race on a track whose event is done. Moving
 * left or right changes trackInMap. updateTrackInfo then derives the global selectedTrack from the
 * map number and refreshes the city icon. paint reads career state, the TrackRecords lengths and
 * the names by that global index. Confirm stores the index in RaceTrack.trackIndex before showing
 * the race start screen, and back goes to a screen chosen by RaceTrack.gameType.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.ui.Button;
import dormerix.ui.Control;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class CarSelectScreen extends BaseScreen {
    private int trackIndex = 0;
    /**
     * Display names indexed by the global track number, read in paint with selectedTrack.
     */
    public static String[] trackNames = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "Spain", "Japan"};
    /**
     * Tracks per map; used both to wrap trackInMap and to turn a map number into its first global
     * track number.
     */
    private static int tracksPerMap = 3;
    /**
     * Position within the current map, kept in 0..tracksPerMap-1.
     */
    private int trackInMap = 0;
    private Sprite cityIcon;
    private Sprite carBackground;
    private Sprite lockedImage;
    private TrackRecords records;
    /**
     * Global track number, selectedMap * tracksPerMap + trackInMap; the index used for career
     * arrays, records and names.
     */
    private int selectedTrack;

    public final void onShow() {
    }
    
    public CarSelectScreen() {
        super();
        records = new TrackRecords(this);
        selectedTrack = 0;
        carBackground = SpriteLoader.load("/car_bg.png");
        SpriteLoader.load("/car_bg.png");
        hasTitle = true;
        trackIndex = 0;
        trackInMap = 0;
        trackIndex = 0;
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_SELECT_CAR")));
        lockedImage = SpriteLoader.load("/car_locked.png");
        int y1 = Game.screenHeight - DisplayInfo.footerSprite.getHeight();
        int leftX = DisplayInfo.arrowGap.getHeight();
        int rightX = Game.screenWidth - DisplayInfo.nextArrow.getWidth();
        int centerY = Game.screenHeight / 2;
        // Must run before infoY and titleY are set, since both use the height of the icon it
        // loads.
        updateTrackInfo();
        // infoY is the midpoint between the footer top and the bottom of the centred icon; titleY
        // is half the space above the icon.
        infoY = (y1 + centerY + cityIcon.getHeight() / 2) / 2;
        titleY = (centerY - cityIcon.getHeight() / 2) / 2;
        Button next = new Button(rightX - DisplayInfo.arrowGap.getHeight(), Game.screenHeight / 2 - carBackground.getHeight() / 4 - DisplayInfo.nextArrow.getHeight() / 2, DisplayInfo.nextArrow, DisplayInfo.nextArrowPressed, 101);
        next.setListener(this);
        next.setDirection(1);
        addControl(next);
        Button prev = new Button(leftX, Game.screenHeight / 2 - carBackground.getHeight() / 4 - DisplayInfo.nextArrow.getHeight() / 2, DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
        prev.setListener(this);
        prev.setDirection(-1);
        addControl(prev);
    }

    public final void scrollBy(int delta) {
        scrollOffset += delta;
    }

    public final void paint() {
        // A track whose event is not done shows the lock image over the background instead of its
        // city icon.
        if (CareerState.eventsDone[selectedTrack]) {
            SpriteRenderer.draw(carBackground, Game.screenWidth / 2, Game.screenHeight / 2 - carBackground.getHeight() / 4, 3);
            SpriteRenderer.draw(cityIcon, Game.screenWidth / 2, Game.screenHeight / 2 - carBackground.getHeight() / 4, 3);
        } else {
            SpriteRenderer.draw(carBackground, Game.screenWidth / 2, Game.screenHeight / 2 - carBackground.getHeight() / 4, 3);
            SpriteRenderer.draw(lockedImage, Game.screenWidth / 2, Game.screenHeight / 2 - carBackground.getHeight() / 4, 3);
        }
        
        // Info rows start three quarters of the background height below the screen centre, one
        // font line apart.
        int y = Game.screenHeight / 2 + carBackground.getHeight() * 3 / 4;
        int ly = Game.font.getLineHeight();
        
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "ID_TRACK_LENGTH"), Game.screenWidth / 12, y, 20, 0);
        // The length comes from TrackRecords as an Integer and is shown with a metre suffix.
        InputEvent.drawText(Game.font.format(records.getLength(selectedTrack).toString() + "m"), Game.screenWidth * 70 / 100, y, 20, 0);
        y += ly;
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "ID_TRACK_BESTTIME"), Game.screenWidth / 12, y, 20, 0);
        int bestTime = CareerState.bestTimes[selectedTrack];
        // MAX_VALUE marks a track without a recorded time
        if (bestTime == Integer.MAX_VALUE) {
            InputEvent.drawText(Game.font.format("--:--:--"), Game.screenWidth * 70 / 100, y, 20, 0);
        } else {
            // A recorded time is formatted and drawn against the right edge of the screen, unlike
            // the placeholder.
            InputEvent.drawText(Game.font.format(InputEvent.formatTime(bestTime)), Game.screenWidth, y, 24, 0);
        }
        
        InputEvent.drawText(Game.font.format(CarSelectScreen.trackNames[selectedTrack]), Game.screenWidth / 2, DisplayInfo.headerSprite.getHeight() + (Game.font.getLineHeight() * 3 / 2), 17, 0);
    }

    public final boolean goBack() {
        // The back target depends on game type 1, 2 or 3; for any other value no screen is shown,
        // but the key still counts as handled.
        if (RaceTrack.gameType == 1) {
            Screen.show(new CarSelectScreen2(this));
        } else if (RaceTrack.gameType == 2) {
            Screen.show(new NameEntryScreen());
        } else if (RaceTrack.gameType == 3) {
            HintScreen.showHint(new CarSelectScreen2(this), new MainMenuScreen(), HintScreen.timeAttackHint, "GAME_TYPE_TIMEATTACK");
        }
        return true;
    }

    public final boolean confirm() {
        // Confirm changes nothing for a track whose event is not done, though it still reports the
        // key as handled.
        if (CareerState.eventsDone[selectedTrack]) {
            trackIndex = trackInMap;
            RaceTrack.trackIndex = selectedTrack;
            Screen.show(new RaceStartScreen());
        }
        return true;
    }

    public final boolean pressLeft() {
        Control c = findControl(100);
        if (c != null) {
            c.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean pressRight() {
        Control c = findControl(101);
        if (c != null) {
            c.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean handleKey(int keyCode, boolean pressed) {
        if (super.handleKey(keyCode, pressed)) {
            return true;
        }

        // Navigation runs only on release and only after the base class declines the key.
        if (!pressed) {
            clearSelection();
            if (keyCode == 100) {
                selectPrevious();
                return true;
            }
            if (keyCode == 101) {
                selectNext();
                return true;
            }
        }
        return false;
    }

    public final boolean selectNext() {
        // trackIndex and trackInMap wrap together; updateTrackInfo derives the track from
        // trackInMap.
        trackIndex++;
        if (trackIndex >= 3) {
            trackIndex = 0;
        }
        trackInMap++;
        if (trackInMap >= tracksPerMap) {
            trackInMap = 0;
        }
        updateTrackInfo();
        return true;
    }

    public final boolean selectPrevious() {
        trackIndex--;
        if (trackIndex < 0) {
            trackIndex = 2;
        }
        trackInMap--;
        if (trackInMap < 0) {
            trackInMap = tracksPerMap - 1;
        }
        updateTrackInfo();
        return true;
    }

    private void updateTrackInfo() {
        // Example: map 2 and trackInMap 1 give track 7, which loads /city_8_ico.png because icon
        // files are numbered from 1.
        selectedTrack = MapSelectScreen.selectedMap * tracksPerMap + trackInMap;
        System.out.println("updateScreenInfo():" + this.selectedTrack);
        cityIcon = SpriteLoader.load("/city_" + (selectedTrack + 1) + "_ico.png");
    }

    public final boolean onSelect() {
        return confirm();
    }
}
