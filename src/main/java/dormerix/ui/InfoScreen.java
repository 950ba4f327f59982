/*
 * Stacks rows of a localized label and a formatted number, each row lineHeight tall and the block
 * centred vertically. Labels sit on the left and numbers on the right, inside the dialog margin.
 */
package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.system.DialogLayout;

/** Rows of a text (given by its key) on the left and a number on the right, centred on the screen. */
public class InfoScreen extends Screen {

	protected int lineHeight;
	private Vector names = new Vector(), values = new Vector();
	private int rowsY;

	public InfoScreen ()
	{
		lineHeight = Game.font.getLineHeight() * 2;
	}

	public void addRow (String textKey, int value)
	{
		names.addElement(text(textKey));
		values.addElement(Game.font.format(String.valueOf(value)));
		dirty = true;
	}

	public void layout ()
	{
		super.layout();
		// Centres the block, e.g. a 320-high screen with 4 rows of 30 gives rowsY 100.
		rowsY = (Game.screenHeight - names.size() * lineHeight) / 2;
	}

	public void paint ()
	{
		for (int i = 0; i < names.size(); i++) {
			// Adding half a line puts y at each row's middle, which the VCENTER anchor needs.
			int y = rowsY + i * lineHeight + lineHeight / 2;
			InputEvent.drawText((String) names.elementAt(i), DialogLayout.marginX, y, Graphics.LEFT | Graphics.VCENTER, 0);
			InputEvent.drawText((String) values.elementAt(i), Game.screenWidth - DialogLayout.marginX, y, Graphics.RIGHT | Graphics.VCENTER, 0);
		}
	}
}
