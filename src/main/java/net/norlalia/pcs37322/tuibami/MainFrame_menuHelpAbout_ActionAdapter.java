/*
 * Forwards each action event from the component it is registered on to helpAbout_actionPerformed
 * of the MainFrame given to the constructor, passing the event through unchanged.
 */
package net.norlalia.pcs37322.tuibami;

//============================================================
//  MainFrame_menuHelpAbout_ActionAdapter class
//============================================================
class MainFrame_menuHelpAbout_ActionAdapter implements java.awt.event.ActionListener
{
   MainFrame adaptee;

   MainFrame_menuHelpAbout_ActionAdapter(MainFrame adaptee)
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed( java.awt.event.ActionEvent e )
   {
      adaptee.helpAbout_actionPerformed( e );
   }
}
