/*
 * Declares what a view of single-item data offers: a read model and a writable model, registration
 * of model listeners, a read-only flag, and a view manager, each with a getter and setter where
 * one applies.
 */
package borland.jbcl.view;

import borland.jbcl.model.SingletonModel;
import borland.jbcl.model.SingletonModelListener;
import borland.jbcl.model.SingletonViewManager;
import borland.jbcl.model.WritableSingletonModel;

/**
 * A general interface used by views that represent single-item data models.
 */
public
interface SingletonView
{
	public SingletonModel getModel();
	public void setModel(SingletonModel model);
	public void addModelListener(SingletonModelListener listener);
	public void removeModelListener(SingletonModelListener listener);
	public WritableSingletonModel getWriteModel();
	public boolean isReadOnly();
	public void setReadOnly(boolean readOnly);
	public SingletonViewManager getViewManager();
	public void setViewManager(SingletonViewManager viewManager);
}
