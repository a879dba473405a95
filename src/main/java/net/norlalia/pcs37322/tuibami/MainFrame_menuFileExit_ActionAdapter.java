/*
 * Forwards each action event from the component it is registered on to fileExit_actionPerformed of
 * the MainFrame given to the constructor, passing the event through unchanged.
 */
package net.norlalia.pcs37322.tuibami;

//============================================================
//  MainFrame_menuFileExit_ActionAdapter class
//============================================================
class MainFrame_menuFileExit_ActionAdapter implements java.awt.event.ActionListener
{
   MainFrame adaptee;

   MainFrame_menuFileExit_ActionAdapter(MainFrame adaptee)
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed( java.awt.event.ActionEvent e )
   {
      adaptee.fileExit_actionPerformed( e );
   }
}
