// Stand-in for Borland JBCL's borland.jbcl.control.DecoratedFrame: the base of MainFrame, a plain AWT Frame.
package borland.jbcl.control;

import java.awt.Frame;

public class DecoratedFrame extends Frame
{
}
