package dormerix.screens;

import dormerix.ui.Screen;

/** Base of the game's full screens; everything it needs comes from Screen. */
public abstract class BaseScreen extends Screen {
}
