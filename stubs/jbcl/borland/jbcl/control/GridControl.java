// Stand-in for Borland JBCL's borland.jbcl.control.GridControl: a read-only grid, wrapping a Swing
// JTable, that shows the visible columns of a TableDataSet, headed by their captions, a line a row.
// It copies the table under the table's lock, on the event thread, after every change.
package borland.jbcl.control;

import borland.jbcl.dataset.Column;
import borland.jbcl.dataset.DataRow;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.view.ColumnView;
import borland.jbcl.view.SizeVector;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class GridControl extends JScrollPane implements Observer
{
	private TableDataSet dataSet;
	private Column[] shown = new Column[0];
	private Object[][] cells = new Object[0][];
	private int defaultColumnWidth = 75;
	private volatile boolean batchMode;

	private final AbstractTableModel model = new AbstractTableModel() {
		public int getRowCount() { return cells.length; }
		public int getColumnCount() { return shown.length; }
		public String getColumnName(int column) { return shown[column].getCaption(); }
		public Object getValueAt(int row, int column) { return cells[row][column]; }
	};
	private final JTable table = new JTable(model);

	public GridControl()
	{
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setViewportView(table);
	}

	// The grid is read only, with no row header, focus mark or popup: these change nothing here.
	public void setAutoEdit(boolean autoEdit) {}
	public void setDragSubfocus(boolean dragSubfocus) {}
	public void setEditInPlace(boolean editInPlace) {}
	public void setResizableRows(boolean resizableRows) {}
	public void setRowHeaderVisible(boolean visible) {}
	public void setShowFocus(boolean showFocus) {}
	public void setShowPopup(boolean showPopup) {}

	public void setDoubleBuffer(boolean doubleBuffer) { setDoubleBuffered(doubleBuffer); }
	public void setDefaultColumnWidth(int width) { defaultColumnWidth = width; }
	public void setSelectRow(boolean selectRow) { table.setColumnSelectionAllowed(!selectRow); }

	public TableDataSet getDataSet() { return dataSet; }

	public void setDataSet(TableDataSet dataSet)
	{
		this.dataSet = dataSet;
		Vector<Column> visible = new Vector<>();
		for (Column c : dataSet.getColumns()) {
			if (c.isVisible()) visible.add(c);
		}
		shown = visible.toArray(new Column[0]);
		model.fireTableStructureChanged();
		for (int i = 0; i < shown.length; i++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(shown[i].isCentred() ? SwingConstants.CENTER : SwingConstants.LEFT);
			table.getColumnModel().getColumn(i).setCellRenderer(renderer);
			setColumnWidth(i, defaultColumnWidth);
		}
		dataSet.addObserver(this);
		refresh();
	}

	public void setColumnWidth(int column, int width)
	{
		TableColumn c = table.getColumnModel().getColumn(column);
		c.setPreferredWidth(width);
		c.setWidth(width);
	}

	public ColumnView getColumnView(int column)
	{
		ColumnView view = new ColumnView();
		view.setWidth(table.getColumnModel().getColumn(column).getWidth());
		return view;
	}

	public void setColumnView(int column, ColumnView view) { setColumnWidth(column, view.getWidth()); }

	public SizeVector getColumnSizes()
	{
		return new SizeVector() {
			public int getSize(int position) { return table.getColumnModel().getColumn(position).getWidth(); }
			public void setSize(int position, int value) { setColumnWidth(position, value); }
			public int getSizeUpTo(int position)
			{
				int sum = 0;
				for (int i = 0; i < position; i++) sum += getSize(i);
				return sum;
			}
		};
	}

	/** While true, changes to the table are not shown; setting it back to false shows them at once. */
	public void setBatchMode(boolean batchMode)
	{
		this.batchMode = batchMode;
		if (!batchMode) refresh();
	}

	public void update(Observable o, Object arg)
	{
		if (!batchMode) refresh();
	}

	private void refresh()
	{
		EventQueue.invokeLater(this::reload);
	}

	private void reload()
	{
		synchronized (dataSet) {
			try {
				DataRow row = new DataRow(dataSet);
				Object[][] copy = new Object[dataSet.getRowCount()][shown.length];
				for (int r = 0; r < copy.length; r++) {
					dataSet.getDataRow(r, row);
					for (int c = 0; c < shown.length; c++) copy[r][c] = row.getString(shown[c].getColumnName());
				}
				cells = copy;
			} catch (DataSetException e) {
				System.err.println(e);
			}
		}
		model.fireTableDataChanged();
	}
}
