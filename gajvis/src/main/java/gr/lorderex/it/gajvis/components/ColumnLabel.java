package gr.lorderex.it.gajvis.components;

import java.io.Serializable;

/**
 * The title, preferred width and horizontal alignment (a SwingConstants value) of a table column.
 */
public final class ColumnLabel implements Serializable {

	private final String title;
	private final int width;
	private final int alignment;

	/**
	 * Nothing is checked: the title may be null, and the width and alignment are stored as given.
	 */
	public ColumnLabel(String title, int width, int swingAlignment) {
		this.title = title;
		this.width = width;
		this.alignment = swingAlignment;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

	public int getAlignment() {
		return alignment;
	}

}
