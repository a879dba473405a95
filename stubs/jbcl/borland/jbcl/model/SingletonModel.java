// Stand-in for Borland JBCL's borland.jbcl.model.SingletonModel: only SingletonView names it, and nothing calls a member of it.
package borland.jbcl.model;

public interface SingletonModel
{
}
