// Stand-in for Borland JBCL's borland.jbcl.dataset.DataRow: the values of one row, outside its
// TableDataSet, read and written by column name.
package borland.jbcl.dataset;

public class DataRow
{
	private final Column[] columns;
	final Object[] values;

	public DataRow(TableDataSet dataSet)
	{
		columns = dataSet.getColumns();
		values = new Object[columns.length];
	}

	public void setDefaultValues()
	{
		for (int i = 0; i < columns.length; i++) values[i] = columns[i].getDefaultValue();
	}

	public void setString(String columnName, String value) { values[ordinal(columnName)] = value; }
	public String getString(String columnName) { return (String) values[ordinal(columnName)]; }
	public void setInt(String columnName, int value) { values[ordinal(columnName)] = value; }
	public int getInt(String columnName) { return (Integer) values[ordinal(columnName)]; }

	private int ordinal(String columnName)
	{
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getColumnName().equals(columnName)) return i;
		}
		throw new IllegalArgumentException("No column " + columnName);
	}
}
