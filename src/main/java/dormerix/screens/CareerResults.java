package dormerix.screens;

import dormerix.engine.Game;
import dormerix.ui.Column;
import dormerix.ui.Screen;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import java.util.Vector;

public final class CareerResults extends TableScreen
{
    private Vector names;
    private Vector times;
    
    public CareerResults() {
        super(0, false);
        this.names = new Vector();
        this.times = new Vector();
        this.columns = new Vector();
        this.columns.addElement(new Column(12, 8));
        this.columns.addElement(new Column(43, 4));
        this.columns.addElement(new Column(45, 1));
        this.headers.addElement(Game.textTool.text(""));
        this.headers.addElement(Game.localizer.get(Language.activeLanguage, "ID_RESULTS_NICK"));
        this.headers.addElement(Game.localizer.get(Language.activeLanguage, "ID_RESULTS_CREDITS"));
        this.showHeaders = true;
        this.careerRace = (RaceTrack.lapIndex == 2 || RaceTrack.lapIndex == 1);
        this.setBounds(DisplayInfo.areaX, DisplayInfo.areaY, null, null);
        Game.localizer.get(Language.activeLanguage, "TID_RACE_RESULTS");
        this.loadRanking();
    }
    
    private void loadRanking() {
        final int[] placings = new int[6];
        for (int i = 0; i < 6; ++i) {
            placings[i] = CareerState.placings[i];
        }
        // Order the player indices by descending score; a taken slot is marked with -1000000
        final int[] order = new int[6];
        for (int i = 0; i < 6; ++i) {
            int maxValue = -1000000;
            int maxIndex = -1;
            for (int j = 0; j < 6; ++j) {
                if (placings[j] > maxValue) {
                    maxValue = placings[j];
                    maxIndex = j;
                }
            }
            if (maxIndex >= 0) {
                placings[maxIndex] = -1000000;
                order[i] = maxIndex;
            }
        }
        this.names.removeAllElements();
        this.times.removeAllElements();
        for (int i = 0; i < 6; ++i) {
            try {
                this.names.addElement(RaceTrack.vehicle.get(order[i]).displayName());
                this.times.addElement(Game.textTool.text(new StringBuffer().append("").append(CareerState.placings[order[i]]).toString()));
            }
            catch (Exception ex) {
                this.names.addElement(Game.textTool.text("--empty--"));
                this.times.addElement(Game.textTool.text("0"));
            }
        }
        this.fillRows(this.names, this.times);
    }
    
    private void fillRows(final Vector playerNames, final Vector times) {
        this.layout();
        for (int i = 0; i < playerNames.size(); ++i) {
            this.setCell(Game.textTool.text(new StringBuffer().append(i + 1).append(". ").toString()), 0);
            this.setCell((String)playerNames.elementAt(i), 1);
            this.setCell((String)times.elementAt(i), 2);
        }
    }
    
    public final boolean confirm() {
        try {
            if (RaceTrack.lapIndex == 2) {
                System.out.println(new StringBuffer().append("unlockMaps():").append(CareerState.activeEvent).toString());
                if (!CareerState.eventsDone[CareerState.activeEvent]) {
                    CareerState.eventsDone[CareerState.activeEvent] = true;
                }
                ++CareerState.activeEvent;
                if (++RaceSelectScreen.raceIndex >= EventSelect.selectedRoute.length) {
                    Screen.show(new EndOfCareer(CareerState.leadingIndex()));
                }
                else {
                    Screen.show(new RaceSelectScreen());
                }
            }
            else {
                Game.finish();
            }
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Error --> ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
        return true;
    }
    
    public final boolean onOk() {
        return this.confirm();
    }
    
    public final boolean goBack() {
        return false;
    }
}
