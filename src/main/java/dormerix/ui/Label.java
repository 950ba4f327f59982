package dormerix.ui;

import javax.microedition.lcdui.Graphics;

import dormerix.core.InputEvent;

/** A line of text centred on its position; screens use it as their title. */
public class Label extends Control {

	private String text;

	public Label (String text)
	{
		super(0, 0, null, 0);
		this.text = text;
	}

	public void paint ()
	{
		InputEvent.drawText(text, posX, posY, Graphics.HCENTER | Graphics.VCENTER, 0);
	}
}
