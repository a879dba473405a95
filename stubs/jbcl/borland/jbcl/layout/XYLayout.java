// Stand-in for Borland JBCL's borland.jbcl.layout.XYLayout: lays each component at its
// XYConstraints; the preferred size covers all of them.
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2
{
	private final Hashtable<Component, XYConstraints> constraints = new Hashtable<>();

	public void addLayoutComponent(Component comp, Object constraint)
	{
		constraints.put(comp, (XYConstraints) constraint);
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp)
	{
		constraints.remove(comp);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		for (Component c : parent.getComponents()) {
			XYConstraints xy = constraints.get(c);
			// Sizes are used as given; JBCL's XYLayout takes the preferred size for one below 1.
			if (xy != null) c.setBounds(in.left + xy.x, in.top + xy.y, xy.width, xy.height);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		int w = 0, h = 0;
		for (XYConstraints xy : constraints.values()) {
			w = Math.max(w, xy.x + xy.width);
			h = Math.max(h, xy.y + xy.height);
		}
		return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
	public Dimension maximumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
	public float getLayoutAlignmentX(Container parent) { return 0.5f; }
	public float getLayoutAlignmentY(Container parent) { return 0.5f; }
	public void invalidateLayout(Container parent) {}
}
