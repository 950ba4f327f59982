package dormerix.screens;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.system.DisplayInfo;
import dormerix.ui.TableColumn;

/** A results table: TableColumns, an optional header row and rows of cells added left to right. */
public abstract class TableScreen extends BaseScreen {

	private static final int PAD = 4;

	protected Vector columns = new Vector(), headers = new Vector();
	protected boolean showHeaders;
	/** When false the last column is left out. */
	protected boolean showTimes;
	private Vector rows = new Vector();

	/** The arguments (first row, selectable) are not used. */
	public TableScreen (int firstRow, boolean selectable)
	{
	}

	/** Adds a cell; column 0 starts a new row. */
	public void addCell (String text, int column)
	{
		if (column == 0 || rows.isEmpty())
			rows.addElement(new Vector());
		((Vector) rows.lastElement()).addElement(text);
	}

	public void clearRows ()
	{
		rows.removeAllElements();
	}

	public void paint ()
	{
		int lh = Game.font.getLineHeight() * 3 / 2;
		int y = (DisplayInfo.headerImage == null ? 0 : DisplayInfo.headerImage.getHeight()) + lh / 2;
		if (showHeaders) {
			drawRow(headers, y);
			y += lh;
		}
		for (int i = 0; i < rows.size(); i++, y += lh)
			drawRow((Vector) rows.elementAt(i), y);
	}

	private void drawRow (Vector cells, int y)
	{
		int shown = showTimes ? columns.size() : columns.size() - 1;
		int left = 0;
		for (int c = 0; c < shown && c < cells.size(); c++) {
			TableColumn col = (TableColumn) columns.elementAt(c);
			int w = col.widthPercent * Game.screenWidth / 100;
			int x = (col.anchor & Graphics.RIGHT) != 0 ? left + w - PAD : (col.anchor & Graphics.HCENTER) != 0 ? left + w / 2 : left + PAD;
			InputEvent.drawText((String) cells.elementAt(c), x, y, col.anchor | Graphics.TOP, 0);
			left += w;
		}
	}
}
