// Stand-in for Borland JBCL's borland.jbcl.dataset.Column: one column of a TableDataSet.
// Type 16 holds text and 4 an int; setVisible(0) hides the column from the grid;
// alignment 49 is left, 50 centred.
package borland.jbcl.dataset;

public class Column
{
	private final String columnName;
	private final String caption;
	private final int dataType;
	private String defaultValue;
	private boolean visible = true;
	private int alignment;

	public Column(String columnName, String caption, int dataType)
	{
		this.columnName = columnName;
		this.caption = caption;
		this.dataType = dataType;
	}

	public void setDefault(String value) { defaultValue = value; }
	// The grid is read only and locate compares whole rows, so these change nothing here.
	public void setEditable(boolean editable) {}
	public void setRowId(boolean rowId) {}
	public void setSearchable(boolean searchable) {}
	public void setAlignment(int alignment) { this.alignment = alignment; }
	public void setVisible(int visible) { this.visible = visible != 0; }

	public String getColumnName() { return columnName; }
	public String getCaption() { return caption; }
	public boolean isVisible() { return visible; }
	public boolean isCentred() { return alignment == 50; }

	Object getDefaultValue()
	{
		if (dataType == 4 && defaultValue != null) return Integer.valueOf(defaultValue);
		return defaultValue;
	}
}
