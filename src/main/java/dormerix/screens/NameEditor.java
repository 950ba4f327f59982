package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.system.DisplayInfo;
import dormerix.ui.Control;
import dormerix.ui.KeyButton;

/**
 * Screen for editing player names with a virtual keyboard.
 * Provides a grid of characters for selection and handles text input.
 */
public class NameEditor extends BaseScreen {
  /** Maximum allowed length for the name */
  private int maxLength = 7;

  /** Current name being edited */
  protected String name;

  /** Current column position in the keyboard grid */
  private int cursorColumn = 0;

  /** Current row position in the keyboard grid */
  private int cursorRow = 0;

  /** Flag to track if this is the first input */
  private boolean firstInput = true;

  /** Time of last key press for repeat control */
  private long lastKeyTime = 0;

  /** Static initialization flag */
  private static boolean initialized = false;

  /** Grid of available characters for input */
  private static String[][] keyGrid = {
  /* 0 */{ "A", "B", "C", "D", "E", "F", "G" },
  /* 1 */{ "H", "I", "J", "K", "L", "M", "N" },
  /* 2 */{ "O", "P", "Q", "R", "S", "T", "U" },
  /* 3 */{ "V", "W", "X", "Y", "Z", " ", "#" } 
  };
  

  /**
   * Creates a new name editor screen.
   * 
   * @param name The initial name to edit
   */
  public NameEditor(String name) {
    this.name = name;

    // Format the key labels with the game font (only once)
    if (!initialized) {
      initialized = true;
      for (int row = 0; row < 4; row++) {
        for (int column = 0; column < 7; column++) {
          keyGrid[row][column] = Game.font.format(keyGrid[row][column]);
        }
      }
    }

    // Create the interactive grid of keys
    int gridX = (Game.screenWidth / 2) - 120; // Center the grid
    // Key ids run 1000 to 1027 as 1000 + row*7 + column. For example, "#" at row 3, column 6 is
    // 1027.
    int id = 1000; // Control id of the first key
    int rowPitch = 3 * DisplayInfo.listItem.getHeight() / 2;

    int y = DisplayInfo.titleSprite.getHeight() * 3 / 2;
    for (int row = 0; row < 4; row++) {
      for (int column = 0; column < 7; column++) {
        KeyButton key =
            new KeyButton(gridX + (column * (34)) + (DisplayInfo.listItem.getWidth()
                / 2), y, DisplayInfo.listItem,
                DisplayInfo.listItemSelected, DisplayInfo.listItem, id);
        key.setText(keyGrid[row][column]);
        addControl(key);
        id++;
      }
      y += rowPitch;
    }

    // Set initial cursor position
    cursorColumn = 0;
    cursorRow = 0;
    layout();
    // The key under the cursor starts highlighted.
    Control c = findControl(1000 + cursorRow * 7 + cursorColumn);
    if (c != null) {
      c.setPressed(true);
    }
  }

  public void onShow() {
    // Resetting frame starts the cursor blink from its first phase.
    frame = 0;
    blinkBase = baseTime;
  }

  /**
   * Renders the name editor screen showing the being-edited name.
   */
  public void paint() {

    // Show a blinking cursor after the text
    String text = name + 
        Game.font.format((frame % 2 == 0) ? " " : "_");

    // Draw the text
    int spriteHeight = DisplayInfo.listItem.getHeight();

    // Place the name above the bottom of the screen
    int alignY = Game.screenHeight - 60 - spriteHeight;

    InputEvent
        .drawText(
            text,
            Game.screenWidth / 3,
            alignY,
            36, 0);
  }

  /**
   * Appends a character to the name if length limit not reached.
   * 
   * @param s The character to append
   */
  private void appendChar(String s) {
    // Input beyond maxLength (7) is dropped without notice.
    if (name.length() < maxLength) {
      name += s;
    }
  }

 /**
  * Handles key and command events for character selection.
  * Uses rate limiting to prevent rapid repeated input.
  * 
  * @param id The key/command ID
  * @param pressed Whether the key is pressed or released
  * @return true if the key was handled
  */
  public boolean handleKey(int id, boolean pressed) {
    // Let parent class handle it first
    if (super.handleKey(id, pressed)) {
      // Key ids are only acted on after the base screen has accepted the event.
      if (id >= 1000) { // Character selection command
        // Rate limit input to prevent too fast selection
        if ((Game.now() - lastKeyTime) < 400) {
          return false;
        }

        // Update cursor position based on selected key
        int index = id - 1000;
        cursorColumn = index % 7;
        cursorRow = index / 7;

        // Handle special case for backspace (last column, last row)
        if (cursorColumn == 6 && cursorRow == 3) {
          // The first backspace wipes the prefilled name, and later ones delete one character. An
          // empty name stays empty.
          if (firstInput) {
            name = ""; // Clear entire name on first backspace
          } else if (name.length() > 0) {
            name = name.substring(0, name.length() - 1);
          }
          lastKeyTime = Game.now();
        } else {
          // Append the selected character
          appendChar(keyGrid[cursorRow][cursorColumn]);
          lastKeyTime = Game.now();
        }

        // Update the UI
        layout();
        Control c = findControl(id);
        if (c != null) {
          c.setPressed(true);
        }

        // Update first input state
        if (firstInput) {
          firstInput = false;
        }
      }
      return true;
    }
    return false;
  }

 /**
  * Moves the cursor to the previous column.
  * 
  * @return true if the action was handled
  */
  public boolean pressLeft() {
    // Columns wrap within 0 to 6.
    cursorColumn--;

    if (cursorColumn < 0) {
      cursorColumn = 6;
    }

    layout();
    Control c = findControl(1000 + cursorRow * 7 + cursorColumn);
    if (c != null) {
      c.setPressed(true);
    }
    return true;
  }

 /**
  * Moves the cursor to the next column.
  * 
  * @return true if the action was handled
  */
  public boolean pressRight() {
    cursorColumn++;

    if (cursorColumn > 6) {
      cursorColumn = 0;
    }

    layout();
    Control c = findControl(1000 + cursorRow * 7 + cursorColumn);
    if (c != null) {
      c.setPressed(true);
    }
    return true;
  }

 /**
  * Moves the cursor to the previous row.
  * 
  * @return true if the action was handled
  */
  public boolean selectPrevious() {
    // Rows wrap within 0 to 3.
    cursorRow--;

    if (cursorRow < 0) {
      cursorRow = 3;
    }

    layout();
    Control c = findControl(1000 + cursorRow * 7 + cursorColumn);
    if (c != null) {
      c.setPressed(true);
    }
    return true;
  }

 /**
  * Moves the cursor to the next row.
  * 
  * @return true if the action was handled
  */
  public boolean selectNext() {
    cursorRow++;

    if (cursorRow > 3) {
      cursorRow = 0;
    }

    layout();
    Control c = findControl(1000 + cursorRow * 7 + cursorColumn);
    if (c != null) {
      c.setPressed(true);
    }
    return true;
  }

 /**
  * Checks if this screen allows going back.
  * 
  * @return always false
  */
  public boolean goBack() {
    return false;
  }

 /**
  * The fire key: types the character under the cursor, or backspaces on the last key.
  * 
  * @return true if the action was handled
  */
  public boolean onSelect() {
    // This follows the same rules as the key ids in handleKey, but with no 400 ms limit.
    if (cursorColumn == 6 && cursorRow == 3) { // Backspace
      if (firstInput) {
        name = ""; // Clear entire name on first backspace
      } else if (name.length() > 0) {
        name = name.substring(0, name.length() - 1);
      }
    } else {
      // Append the selected character
      appendChar(keyGrid[cursorRow][cursorColumn]);
    }

    // Update first input state
    if (firstInput) {
      firstInput = false;
    }
    return true;
  }
}
