/*
 * Maps positions to sizes and gives the accumulated size up to a position.
 */
package borland.jbcl.view;

public interface SizeVector
{
	public int getSize(int position);
	public void setSize(int position, int value);
	public int getSizeUpTo(int position);
}
