// Stand-in for Borland JBCL's borland.jbcl.view.ColumnView: the width of one grid column, which
// GridControl.setColumnView applies.
package borland.jbcl.view;

public class ColumnView
{
	private int width;

	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
}
