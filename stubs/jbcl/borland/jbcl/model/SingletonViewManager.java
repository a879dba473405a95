// Stand-in for Borland JBCL's borland.jbcl.model.SingletonViewManager: only SingletonView names it, and nothing calls a member of it.
package borland.jbcl.model;

public interface SingletonViewManager
{
}
