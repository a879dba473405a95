// Stand-in for Borland JBCL's borland.jbcl.layout.XYConstraints: where XYLayout lays a component.
package borland.jbcl.layout;

public class XYConstraints
{
	int x, y, width, height;

	public XYConstraints(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
