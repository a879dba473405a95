// Stand-in for Borland JBCL's borland.jbcl.dataset.DataSetException: thrown where a TableDataSet
// has no row to give.
package borland.jbcl.dataset;

public class DataSetException extends Exception
{
	public DataSetException(String message)
	{
		super(message);
	}
}
