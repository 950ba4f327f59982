/*
 * Ranking list built from RankingEntry rows. The constructor loads bar2.png, which the entries
 * read through getBarImage. buildRanking then sorts the six CareerState.points slots by descending
 * score and gathers car names and score texts. fillRanking turns each pair into an entry with a
 * 1-based rank. confirm and onSelect move on to CareerResults, and goBack opens CarSelectScreen2
 * with parentScreen.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.ErrorReporter;
import dormerix.ui.Screen;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.system.DisplayInfo;
import java.util.Vector;

public final class RankingScreen extends ListMenu
{
    private Vector names;
    private Vector pointTexts;
    private RankingEntry activeEntry;
    private Sprite barImage;
    
    public RankingScreen()
    {
        this.names = new Vector();
        this.pointTexts = new Vector();
        this.activeEntry = null;
        // The bar sprite must be loaded before buildRanking, because each RankingEntry constructor
        // reads it.
        this.barImage = SpriteLoader.load("/bar2.png");
        this.buildRanking();
        this.layout();
        this.setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
    }
    
    private void buildRanking() {
        // Sorting works on a copy, so CareerState.points keeps its values.
        final int[] points = new int[6];
        for (int i = 0; i < 6; ++i) {
            points[i] = CareerState.points[i];
            System.out.println(new StringBuffer().append("Val = ").append(CareerState.points[i]).toString());
        }
        // Order the player indices by descending score; a taken slot is marked with -1000000
        final int[] order = new int[6];
        // Each pass takes the highest remaining score and marks it taken, with ties going to the
        // lower index. For example, {0,7,3,7,0,0} gives order {1,3,2,0,4,5}.
        for (int i = 0; i < 6; ++i) {
            int maxValue = -1000000;
            int maxIndex = -1;
            for (int j = 0; j < 6; ++j) {
                if (points[j] > maxValue) {
                    maxValue = points[j];
                    maxIndex = j;
                }
            }
            if (maxIndex >= 0) {
                points[maxIndex] = -1000000;
                order[i] = maxIndex;
            }
        }
        this.names.removeAllElements();
        this.pointTexts.removeAllElements();
        for (int i = 0; i < 6; ++i) {
            // If a car lookup fails, the exception is printed and the slot gets "--empty--" with
            // "0" points, so the list still has six rows.
            try {
                this.names.addElement(RaceTrack.raceEngine.getCar(order[i]).getName());
                this.pointTexts.addElement(Game.font.format(new StringBuffer().append("").append(CareerState.points[order[i]]).toString()));
            }
            catch (Exception ex) {
                System.out.println(new StringBuffer().append("--------------------").append(ex.getMessage()).toString());
                this.names.addElement(Game.font.format("--empty--"));
                this.pointTexts.addElement(Game.font.format("0"));
            }
        }
        this.fillRanking(this.names, this.pointTexts);
    }
    
    private void fillRanking(final Vector playerNames, final Vector pointTexts) {
        this.clearItems();
        for (int i = 0; i < playerNames.size(); ++i) {
            ErrorReporter.report(16, new StringBuffer().append("Player name = ").append((String)playerNames.elementAt(i)).toString());
            if (((String)playerNames.elementAt(i)).equals(NameEntryScreen.playerName)) {
				System.out.println("111");
                this.addEntry(NameEntryScreen.playerName, Integer.toString(i + 1), (String)pointTexts.elementAt(i));
            }
            else {
                System.out.println("222");
                this.addEntry((String)playerNames.elementAt(i), Integer.toString(i + 1), (String)pointTexts.elementAt(i));
            }
            // Layout runs after each entry, so positions are current as the rows are added.
            this.layout();
        }
    }
    
    private void addEntry(final String name, final String rank, final String time) {
        // The ID is 1000 plus the number of items before this entry is added; the first entry gets
        // 1000.
        final int id = this.items.size() + 1000;
        // The x position centres the icon image's width on the screen.
        final int xpos = Game.screenWidth / 2 - DisplayInfo.iconImage.getWidth() / 2;
        final int ypos = 0;
        this.activeEntry = new RankingEntry(this, xpos, ypos, id);
        this.activeEntry.setName(name);
        this.activeEntry.setTime(time);
        this.activeEntry.setRank(rank);
        this.addItem(this.activeEntry);
        this.items.addElement(this.activeEntry);
    }
    
    public final boolean confirm() {
        Screen.show(new CareerResults());
        return true;
    }
    
    public final boolean onSelect() {
        return this.confirm();
    }
    
    public final boolean goBack() {
        Screen.show(new CarSelectScreen2(this.parentScreen));
        return true;
    }
    
    /**
     * Static accessor that lets RankingEntry read the private bar sprite from its owner.
     */
    static Sprite getBarImage(final RankingScreen screen) {
        return screen.barImage;
    }
}
