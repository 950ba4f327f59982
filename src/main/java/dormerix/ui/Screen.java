package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.core.TouchEvent;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

/** Base of every menu screen and dialog: the one current screen, its controls, title, soft keys and input hooks. */
public abstract class Screen {

	/** The screen shown now; null while a race runs without a menu. */
	private static Screen current;

	public boolean finished;
	protected boolean visible = true, dirty, pending, scrollable, hasTitle = true, cyclic, fullScreen;
	protected int titleY, linesY, infoY, contentHeight, frame, elapsedTime;
	protected int scrollOffset, scrollTarget, scrollLimit;
	protected long baseTime, blinkBase;
	protected Screen parentScreen;
	protected Vector controls = new Vector();
	protected Label title;
	protected Sprite okSprite, okPressedSprite, backSprite, backPressedSprite;

	private boolean okHeld, backHeld, leftHeld, rightHeld;
	private Control touched;
	private int touchY;

	protected Screen ()
	{
		// Before DisplayInfo.init the header is null, and the title sits one font height down.
		titleY = DisplayInfo.headerImage != null ? DisplayInfo.headerImage.getHeight() / 2 : Game.font.getHeight();
	}

	/** Makes s the current screen (null closes the ui); showing the current screen again does nothing. */
	public static void show (Screen s)
	{
		Screen old = current;
		// Showing the current screen again does not rerun onHide or onShow.
		if (s == old)
			return;
		// onHide runs while the old screen is still current.
		if (old != null)
			old.onHide();
		current = s;
		if (s != null) {
			// Held flags are cleared so a release left over from the previous screen cannot
			// confirm or go back here.
			s.okHeld = s.backHeld = s.leftHeld = s.rightHeld = false;
			s.touched = null;
			// Images are loaded before onShow so onShow can use them.
			s.loadImages();
			s.onShow();
		}
	}

	public static Screen getCurrent ()
	{
		return current;
	}

	/** The text of key in the active language. */
	protected static String text (String key)
	{
		return Game.localizer.get(Language.activeLanguage, key);
	}

	/** Called once a frame by the core: timers, scrolling, then onTick. */
	public void tick (int ms)
	{
		baseTime += ms;
		// frame counts 500 ms periods, for blinking. blinkBase jumps to baseTime, so the overshoot
		// is dropped; e.g. 30 ms ticks step at 510 ms.
		if (baseTime - blinkBase >= 500) {
			frame++;
			blinkBase = baseTime;
		}
		// The scroll speed follows the frame time: 30 ms moves 4 px. It is at least 1 so the
		// target is always reached.
		int step = ms / 10 + 1;
		if (scrollOffset < scrollTarget)
			scrollOffset = Math.min(scrollTarget, scrollOffset + step);
		else if (scrollOffset > scrollTarget)
			scrollOffset = Math.max(scrollTarget, scrollOffset - step);
		onTick(ms);
	}

	/** Called once a frame by the core: background, content, controls, title, soft keys. */
	public void draw ()
	{
		if (!visible)
			return;
		// Layout is deferred to the next draw after controls change.
		if (dirty)
			layout();
		drawBackground();
		paint();
		for (int i = 0; i < controls.size(); i++) {
			Control c = (Control) controls.elementAt(i);
			if (c.visible)
				c.paint();
		}
		// The title is drawn after the controls, so it stays on top.
		if (hasTitle && title != null) {
			title.posX = Game.screenWidth / 2;
			title.posY = titleY;
			title.paint();
		}
		// Soft keys are drawn last, over everything else.
		SpriteRenderer.draw(okHeld ? okPressedSprite : okSprite, 0, Game.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		SpriteRenderer.draw(backHeld ? backPressedSprite : backSprite, Game.screenWidth, Game.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/** Keys: arrows and fire move and choose, soft keys confirm and go back on release. */
	public boolean onKeyEvent (InputEvent e)
	{
		int k = e.keyCode;
		boolean done = false;
		if (e.pressed) {
			// A soft key counts only if its sprite is set. Pressing only marks it held; the action
			// runs on release.
			if (k == Game.SOFT_LEFT)
				done = okHeld = okSprite != null;
			else if (k == Game.SOFT_RIGHT)
				done = backHeld = backSprite != null;
			else if (k == Canvas.LEFT)
				done = leftHeld = pressLeft();
			else if (k == Canvas.RIGHT)
				done = rightHeld = pressRight();
			else if (k == Canvas.UP)
				done = scrollable ? scrollLines(-2) : selectPrevious();
			else if (k == Canvas.DOWN)
				done = scrollable ? scrollLines(2) : selectNext();
			else if (k == Canvas.FIRE)
				done = onSelect();
		}
		else if (k == Game.SOFT_LEFT && okHeld) {
			okHeld = false;
			done = confirm();
		}
		else if (k == Game.SOFT_RIGHT && backHeld) {
			backHeld = false;
			done = goBack();
		}
		else if (k == Canvas.LEFT && leftHeld) {
			leftHeld = false;
			done = handleKey(100, false);
		}
		else if (k == Canvas.RIGHT && rightHeld) {
			rightHeld = false;
			done = handleKey(101, false);
		}
		// A consumed event is marked so the core can stop passing it on.
		if (done)
			e.handled = true;
		return done;
	}

	/** Touch: soft keys and controls act on release inside them; a drag scrolls a scrollable screen. */
	public boolean onTouch (TouchEvent t)
	{
		if (t.action == 1) {
			touchY = t.y;
			if (onSoftKey(okSprite, t, true))
				return okHeld = true;
			if (onSoftKey(backSprite, t, false))
				return backHeld = true;
			// Searched back to front, so the control added last wins where controls overlap.
			for (int i = controls.size() - 1; i >= 0; i--) {
				Control c = (Control) controls.elementAt(i);
				if (c.visible && c.contains(t.x, t.y)) {
					touched = c;
					handleKey(c.id, true);
					return true;
				}
			}
			// A press on empty space is consumed only on a scrollable screen, so the drag that
			// follows scrolls.
			return scrollable;
		}
		if (t.action == 0) {
			if (okHeld) {
				okHeld = false;
				// The release must land on the same soft key; otherwise the press is cancelled and
				// returns false.
				return onSoftKey(okSprite, t, true) && confirm();
			}
			if (backHeld) {
				backHeld = false;
				return onSoftKey(backSprite, t, false) && goBack();
			}
			Control c = touched;
			touched = null;
			if (c == null)
				return false;
			// A release outside the pressed control cancels it but still counts as handled.
			if (c.contains(t.x, t.y))
				return handleKey(c.id, false);
			c.setPressed(false);
			return true;
		}
		// Dragging the finger up scrolls the content forward; e.g. moving from y 200 to 180
		// scrolls by 20.
		if (scrollable && touched == null) {
			scrollBy(touchY - t.y);
			touchY = t.y;
			return true;
		}
		return false;
	}

	/** Whether t is on the soft key s, drawn bottom left (left) or bottom right. */
	private static boolean onSoftKey (Sprite s, TouchEvent t, boolean left)
	{
		if (s == null)
			return false;
		int x = left ? 0 : Game.screenWidth - s.getWidth();
		// Only the bottom band is tested, since the keys are drawn against the screen's bottom
		// edge.
		return t.x >= x && t.x < x + s.getWidth() && t.y >= Game.screenHeight - s.getHeight();
	}

	private boolean scrollLines (int lines)
	{
		// E.g. a 20 px line step with 2 lines gives 40 px.
		scrollBy(lines * Game.smallFont.getLineHeight());
		return true;
	}

	/** A control was pressed (true) or released (false): the default presses a known control and reports it. */
	public boolean handleKey (int id, boolean pressed)
	{
		Control c = findControl(id);
		if (pressed && c != null) {
			c.setPressed(true);
			return true;
		}
		return false;
	}

	/** Moves the scroll target by delta pixels, within 0..scrollLimit; tick() follows it. */
	public void scrollBy (int delta)
	{
		// A negative scrollLimit clamps the target to 0.
		scrollTarget = Math.max(0, Math.min(scrollLimit, scrollTarget + delta));
	}

	/** Fills the screen: background colour and image, and the header and footer strips unless fullScreen. */
	public void drawBackground ()
	{
		SpriteRenderer.setColor(DialogLayout.backgroundColor);
		SpriteRenderer.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		SpriteRenderer.draw(DisplayInfo.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		if (!fullScreen) {
			SpriteRenderer.draw(DisplayInfo.footerImage, Game.screenWidth, Game.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			SpriteRenderer.draw(DisplayInfo.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void paint ()
	{
	}

	public void loadImages ()
	{
	}

	public void onShow ()
	{
	}

	public void onHide ()
	{
	}

	public void onTick (int ms)
	{
	}

	public boolean goBack ()
	{
		return false;
	}

	public boolean confirm ()
	{
		return false;
	}

	/** The fire key. */
	public boolean onSelect ()
	{
		// Unless overridden, fire acts like the confirm soft key.
		return confirm();
	}

	public boolean pressLeft ()
	{
		return false;
	}

	public boolean pressRight ()
	{
		return false;
	}

	public boolean selectPrevious ()
	{
		return false;
	}

	public boolean selectNext ()
	{
		return false;
	}

	/** Recomputes the positions; the default only releases the controls. */
	public void layout ()
	{
		// Every layout also releases any pressed control.
		clearSelection();
		dirty = false;
	}

	public void clearSelection ()
	{
		for (int i = 0; i < controls.size(); i++)
			((Control) controls.elementAt(i)).setPressed(false);
	}

	public void addControl (Control c)
	{
		controls.addElement(c);
		// The screen lays itself out again on the next draw.
		dirty = true;
	}

	/** Sets the title drawn at titleY. */
	public void addLabel (Label l)
	{
		title = l;
	}

	public Control findControl (int id)
	{
		for (int i = 0; i < controls.size(); i++) {
			Control c = (Control) controls.elementAt(i);
			if (c.id == id)
				return c;
		}
		return null;
	}

	/** The soft keys: confirm (normal, pressed) bottom left, back (normal, pressed) bottom right; null hides one. */
	public void setButtons (Sprite okNormal, Sprite okPressed, Sprite backNormal, Sprite backPressed)
	{
		okSprite = okNormal;
		okPressedSprite = okPressed;
		backSprite = backNormal;
		backPressedSprite = backPressed;
	}

	public void setParent (Screen s)
	{
		parentScreen = s;
	}
}
