package dormerix.screens;

import java.util.Vector;

import dormerix.core.Game;
import dormerix.graphics.Sprite;
import dormerix.system.DisplayInfo;
import dormerix.ui.ListItem;

/** A vertical menu of bars (ids 1000 + index): UP/DOWN move the cursor, fire, the confirm key or a tap choose. */
public abstract class ListMenu extends BaseScreen {

	protected Vector items = new Vector();
	protected int selectedIndex;

	/** icon is the menu's icon number; there is no icon art, so it is not drawn. */
	public void addItem (String text, int icon)
	{
		addItem(text);
	}

	public void addItem (String text)
	{
		ListItem item = new ListItem(0, 0, DisplayInfo.listItemSelected, DisplayInfo.listItemSelected, DisplayInfo.listItem,
				DisplayInfo.listItemSelected, 1000 + items.size());
		item.setName(text);
		items.addElement(item);
		addControl(item);
	}

	/** Adds the item as a control only: the caller keeps items. */
	public void addItem (ListItem item)
	{
		addControl(item);
	}

	public void clearItems ()
	{
		for (int i = 0; i < items.size(); i++)
			controls.removeElement(items.elementAt(i));
		items.removeAllElements();
		selectedIndex = 0;
		dirty = true;
	}

	/** Stacks the bars, centred between the header and the footer. */
	public void layout ()
	{
		super.layout();
		int n = items.size();
		if (n == 0)
			return;
		// the bar width is iconImage's, as RankingScreen centres its entries by it; the height is listItem's
		int w = width(DisplayInfo.iconImage) > 0 ? width(DisplayInfo.iconImage) : Game.screenWidth * 3 / 4;
		int h = height(DisplayInfo.listItem) > 0 ? height(DisplayInfo.listItem) : Game.font.getHeight() * 2;
		int top = height(DisplayInfo.headerImage), bottom = Game.screenHeight - height(DisplayInfo.footerImage);
		int pitch = Math.min(h * 3 / 2, (bottom - top) / n);
		h = Math.min(h, pitch - 4);
		int y = (top + bottom - n * pitch) / 2 + (pitch - h) / 2;
		for (int i = 0; i < n; i++)
			((ListItem) items.elementAt(i)).place(y + i * pitch, w, h);
		highlight();
	}

	private static int width (Sprite s)
	{
		return s == null ? 0 : s.getWidth();
	}

	private static int height (Sprite s)
	{
		return s == null ? 0 : s.getHeight();
	}

	private void highlight ()
	{
		for (int i = 0; i < items.size(); i++)
			((ListItem) items.elementAt(i)).setHighlighted(i == selectedIndex);
	}

	private boolean select (int index)
	{
		int n = items.size();
		if (n == 0)
			return false;
		selectedIndex = cyclic ? (index + n) % n : Math.max(0, Math.min(n - 1, index));
		highlight();
		return true;
	}

	public boolean selectNext ()
	{
		return select(selectedIndex + 1);
	}

	public boolean selectPrevious ()
	{
		return select(selectedIndex - 1);
	}

	/** An item: press moves the cursor onto it, release chooses it (confirm). */
	public boolean handleKey (int id, boolean pressed)
	{
		if (id < 1000 || id >= 1000 + items.size())
			return super.handleKey(id, pressed);
		select(id - 1000);
		if (pressed)
			return super.handleKey(id, pressed);
		clearSelection();
		return confirm();
	}
}
