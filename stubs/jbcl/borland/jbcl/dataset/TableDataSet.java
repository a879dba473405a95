// Stand-in for Borland JBCL's borland.jbcl.dataset.TableDataSet: an in-memory table with a
// cursor. Every method holds the table's lock, and observers (the grid) hear of each change.
package borland.jbcl.dataset;

import java.util.Arrays;
import java.util.Observable;
import java.util.Vector;

public class TableDataSet extends Observable
{
	private Column[] columns = new Column[0];
	private final Vector<Object[]> rows = new Vector<>();
	private int cursor;

	public synchronized void setColumns(Column[] columns) { this.columns = columns; }

	public synchronized Column[] getColumns() { return columns; }

	// No row is ever deleted here.
	public void setEnableDelete(boolean enable) {}

	public synchronized void empty()
	{
		rows.clear();
		cursor = 0;
		changed();
	}

	public synchronized void addRow(DataRow row)
	{
		rows.add(row.values.clone());
		changed();
	}

	public synchronized int getRowCount() { return rows.size(); }

	public synchronized void first() throws DataSetException { cursor = 0; }

	/** Moves to the next row; false at the last row, where the cursor stays. */
	public synchronized boolean next() throws DataSetException
	{
		if (cursor + 1 >= rows.size()) return false;
		++cursor;
		return true;
	}

	public synchronized boolean inBounds() throws DataSetException { return cursor < rows.size(); }

	/** Copies the current row into row. */
	public synchronized void getDataRow(DataRow row) throws DataSetException { getDataRow(cursor, row); }

	public synchronized void getDataRow(int ordinal, DataRow row) throws DataSetException
	{
		if (ordinal < 0 || ordinal >= rows.size()) throw new DataSetException("No row " + ordinal);
		System.arraycopy(rows.get(ordinal), 0, row.values, 0, row.values.length);
	}

	/** Moves the cursor to the first row equal to row; the program's only option, 32, searches from the first row. */
	public synchronized boolean locate(DataRow row, int options)
	{
		for (int i = 0; i < rows.size(); i++) {
			if (Arrays.equals(rows.get(i), row.values)) {
				cursor = i;
				return true;
			}
		}
		return false;
	}

	/** Writes row into the current row. */
	public synchronized void updateRow(DataRow row) throws DataSetException
	{
		if (!inBounds()) throw new DataSetException("No current row");
		rows.set(cursor, row.values.clone());
		changed();
	}

	private void changed()
	{
		setChanged();
		notifyObservers();
	}
}
