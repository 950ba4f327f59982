/*
 * Shows a three-column results table (rank, name, credits) for six car slots, sorted by descending
 * CareerState.points. The constructor sets up the columns and headers, then loadRanking sorts the
 * slots and hands name and score vectors to fillRows. confirm, also reached through onSelect,
 * advances the career when gameType is 2: it marks the active event done, moves to the next event
 * and race, and shows EndOfCareer or RaceSelectScreen before saving. Other game types leave
 * through Game.exitScreen, and goBack returns false so back is refused.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.TableColumn;
import dormerix.ui.Screen;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import java.util.Vector;

public final class CareerResults extends TableScreen
{
    private Vector names;
    private Vector points;
    
    public CareerResults() {
        super(0, false);
        this.names = new Vector();
        this.points = new Vector();
        this.columns = new Vector();
        this.columns.addElement(new TableColumn(12, 8));
        this.columns.addElement(new TableColumn(43, 4));
        this.columns.addElement(new TableColumn(45, 1));
        this.headers.addElement(Game.font.format(""));
        this.headers.addElement(Game.localizer.get(Language.activeLanguage, "ID_RESULTS_NICK"));
        this.headers.addElement(Game.localizer.get(Language.activeLanguage, "ID_RESULTS_CREDITS"));
        this.showHeaders = true;
        // Time display is on for game types 1 and 2 only.
        this.showTimes = (RaceTrack.gameType == 2 || RaceTrack.gameType == 1);
        this.setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
        this.addLabel(new Label(Game.localizer.get(Language.activeLanguage, "TID_RACE_RESULTS")));
        this.loadRanking();
    }
    
    private void loadRanking() {
        // Works on a copy so that marking taken slots below never changes the stored
        // CareerState.points.
        final int[] unranked = new int[6];
        for (int i = 0; i < 6; ++i) {
            unranked[i] = CareerState.points[i];
        }
        // Order the player indices by descending score; a taken slot is marked with -1000000
        final int[] order = new int[6];
        // Selection by repeated maximum: each pass takes the highest remaining score, and the
        // strict > gives ties to the lower index. Example: points {5,9,9,0,0,0} gives order
        // {1,2,0,3,4,5}.
        for (int i = 0; i < 6; ++i) {
            int maxValue = -1000000;
            int maxIndex = -1;
            for (int j = 0; j < 6; ++j) {
                if (unranked[j] > maxValue) {
                    maxValue = unranked[j];
                    maxIndex = j;
                }
            }
            if (maxIndex >= 0) {
                unranked[maxIndex] = -1000000;
                order[i] = maxIndex;
            }
        }
        this.names.removeAllElements();
        this.points.removeAllElements();
        for (int i = 0; i < 6; ++i) {
            // If the car lookup or its name throws, the row gets "--empty--" and "0", so the table
            // still gets one row per slot.
            try {
                this.names.addElement(RaceTrack.raceEngine.getCar(order[i]).getName());
                this.points.addElement(Game.font.format(new StringBuffer().append("").append(CareerState.points[order[i]]).toString()));
            }
            catch (Exception ex) {
                this.names.addElement(Game.font.format("--empty--"));
                this.points.addElement(Game.font.format("0"));
            }
        }
        this.fillRows(this.names, this.points);
    }
    
    private void fillRows(final Vector playerNames, final Vector playerPoints) {
        this.clearRows();
        for (int i = 0; i < playerNames.size(); ++i) {
            // The rank cell is the 1-based position plus ". ", e.g. "1. " for the top score.
            this.addCell(Game.font.format(new StringBuffer().append(i + 1).append(". ").toString()), 0);
            this.addCell((String)playerNames.elementAt(i), 1);
            this.addCell((String)playerPoints.elementAt(i), 2);
        }
    }
    
    public final boolean confirm() {
        try {
            if (RaceTrack.gameType == 2) {
                System.out.println(new StringBuffer().append("unlockMaps():").append(CareerState.activeEvent).toString());
                // Marks the event that was just raced as done before activeEvent moves on to the
                // next one.
                if (!CareerState.eventsDone[CareerState.activeEvent]) {
                    CareerState.eventsDone[CareerState.activeEvent] = true;
                }
                ++CareerState.activeEvent;
                // raceIndex is incremented first, so the career ends once it reaches the route
                // length. For example, with a 4-race route the race at index 3 leads to
                // EndOfCareer.
                if (++RaceSelectScreen.raceIndex >= EventSelect.selectedRoute.length) {
                    Screen.show(new EndOfCareer(CareerState.getFinishPlace()));
                }
                else {
                    Screen.show(new RaceSelectScreen());
                }
                // Progress is saved after the next screen has been shown.
                CareerState.save();
            }
            else {
                Game.exitScreen();
            }
        }
        catch (Exception ex) {
            // Any exception is printed and swallowed, and confirm still returns true.
            System.out.println(new StringBuffer().append("Error --> ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
        return true;
    }
    
    public final boolean onSelect() {
        return this.confirm();
    }
    
    public final boolean goBack() {
        return false;
    }
}
