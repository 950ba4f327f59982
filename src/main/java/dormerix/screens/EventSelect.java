/*
 * Lets the player pick one of four events with the arrow buttons or keys 100 and 101, wrapping
 * around. paint shows the event's trophy image, or a lock when CareerState has not opened the
 * event, with its name near the bottom. Confirming an open event copies that event's route into
 * the static selectedRoute and records selectedEvent before moving to race selection; EndOfCareer
 * later reads selectedEvent. trophyLevels is static and indexes the trophy sprites directly.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.car.CareerState;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.ui.Button;
import dormerix.ui.Control;
import dormerix.ui.Screen;

public final class EventSelect extends BaseScreen
{

    public EventSelect()
    {
        selected = 0;
        trophyImages = new Sprite[4];
        // These are the route tables copied out per event; their lengths are 3, 6, 9 and 12.
        routeOne = (new int[] {
            0, 1, 2
        });
        routeTwo = (new int[] {
            3, 2, 1, 0, 4, 5
        });
        routeThree = (new int[] {
            6, 7, 8, 2, 0, 1, 2, 3, 4
        });
        routeFour = (new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 6, 
            3, 0
        });
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        // Sprite slots follow the trophyLevels values: 0 is no trophy, 1 gold, 2 silver and 3
        // bronze.
        trophyImages[0] = SpriteLoader.load("/events/no_trophy.png");
        trophyImages[1] = SpriteLoader.load("/events/gold.png");
        trophyImages[2] = SpriteLoader.load("/events/silver.png");
        trophyImages[3] = SpriteLoader.load("/events/bronze.png");
        lockedImage = SpriteLoader.load("/car_locked.png");
        int rightX = Game.screenWidth - DisplayInfo.nextArrow.getWidth();
        // Both arrows sit at the vertical centre, and the next arrow is placed in from the right
        // edge by its width plus the arrow gap.
        Button nextButton = new Button(rightX - DisplayInfo.arrowGap.getHeight(), Game.screenHeight >> 1, DisplayInfo.nextArrow, DisplayInfo.nextArrowPressed, 101);
        nextButton.setListener(this);
        nextButton.setDirection(1);
        addControl(nextButton);
        Button prevButton = new Button(DisplayInfo.arrowGap.getHeight(), Game.screenHeight >> 1, DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
        prevButton.setListener(this);
        prevButton.setDirection(-1);
        addControl(prevButton);
    }

    public void scrollBy(int delta)
    {
        scrollOffset += delta;
    }

    public void paint()
    {
        Sprite sprite;
        // A locked event shows the lock image whatever trophy level is stored for it.
        if(CareerState.eventUnlocked[selected])
            sprite = trophyImages[trophyLevels[selected]];
        else
            sprite = lockedImage;
        SpriteRenderer.draw(sprite, Game.screenWidth >> 1, Game.screenHeight >> 1, 3);
        // The event name is drawn at 85 percent of the screen height.
        InputEvent.drawText(Game.font.format(eventNames[selected]), Game.screenWidth >> 1, (Game.screenHeight * 85) / 100, 3, 0);
    }

    public boolean goBack()
    {
        Screen.show(new CarSelectScreen2(this));
        return true;
    }

    /**
     * Confirming a locked event consumes the input without leaving the screen.
     */
    public boolean confirm()
    {
        if(!CareerState.eventUnlocked[selected])
            return true;
        switch(selected)
        {
        case 0:
            // A fresh copy is made, so later changes to selectedRoute leave the route tables
            // intact.
            selectedRoute = new int[routeOne.length];
            System.arraycopy(routeOne, 0, selectedRoute, 0, routeOne.length);
            break;

        case 1:
            selectedRoute = new int[routeTwo.length];
            System.arraycopy(routeTwo, 0, selectedRoute, 0, routeTwo.length);
            break;

        case 2:
            selectedRoute = new int[routeThree.length];
            System.arraycopy(routeThree, 0, selectedRoute, 0, routeThree.length);
            break;

        case 3:
            selectedRoute = new int[routeFour.length];
            System.arraycopy(routeFour, 0, selectedRoute, 0, routeFour.length);
            break;

        // Falls back to the first route for any index outside 0 to 3.
        default:
            selectedRoute = new int[routeOne.length];
            System.arraycopy(routeOne, 0, selectedRoute, 0, routeOne.length);
            break;
        }
        // Set only after the route is chosen, so the two statics describe the same event.
        selectedEvent = selected;
        Screen.show(new RaceSelectScreen());
        return true;
    }

    public boolean pressLeft()
    {
        Control control = findControl(100);
        if(control != null)
        {
            control.setPressed(true);
            return true;
        } else
        {
            return false;
        }
    }

    public boolean pressRight()
    {
        Control control = findControl(101);
        if(control != null)
        {
            control.setPressed(true);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Base handling comes first. Key releases with codes 100 and 101, the ids given to the arrow
     * buttons, clear the selection and step the event.
     */
    public boolean handleKey(int keyCode, boolean pressed)
    {
        if(super.handleKey(keyCode, pressed))
            return true;
        if(!pressed)
        {
            clearSelection();
            if(keyCode == 100)
            {
                selectPrevious();
                return true;
            }
            if(keyCode == 101)
            {
                selectNext();
                return true;
            }
        }
        return false;
    }

    /**
     * Cycles 3 back to 0. Nothing is redrawn here because paint reads selected directly.
     */
    public boolean selectNext()
    {
        selected++;
        if(selected >= 4)
            selected = 0;
        return true;
    }

    public boolean selectPrevious()
    {
        selected--;
        if(selected < 0)
            selected = 3;
        return true;
    }

    public boolean onSelect()
    {
        return confirm();
    }

    /**
     * Per instance, so each new screen opens on the first event.
     */
    private int selected;
    private Sprite trophyImages[];
    public static int trophyLevels[];
    private Sprite lockedImage;
    private int routeOne[];
    private int routeTwo[];
    private int routeThree[];
    private int routeFour[];
    public static int selectedRoute[];
    public static int selectedEvent = 0;
    public static String eventNames[] = {
        "Event 1", "Event 2", "Event 3", "Event 4"
    };

    /**
     * All four events start at level 0, which shows the no-trophy image.
     */
    static 
    {
        trophyLevels = new int[4];
        trophyLevels[0] = 0;
        trophyLevels[1] = 0;
        trophyLevels[2] = 0;
        trophyLevels[3] = 0;
    }
}
