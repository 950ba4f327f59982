package dormerix.ui;

/** A column of a results table: its share of the screen width and the Graphics anchor of its texts. */
public class TableColumn {

	public int widthPercent, anchor;

	public TableColumn (int widthPercent, int anchor)
	{
		this.widthPercent = widthPercent;
		this.anchor = anchor;
	}
}
