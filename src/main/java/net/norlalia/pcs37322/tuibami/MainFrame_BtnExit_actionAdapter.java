/*
 * Forwards each action event from the component it is registered on to BtnExit_actionPerformed of
 * the MainFrame given to the constructor, passing the event through unchanged.
 */
package net.norlalia.pcs37322.tuibami;

//============================================================
//  MainFrame_BtnExit_actionAdapter class
//============================================================
class MainFrame_BtnExit_actionAdapter implements java.awt.event.ActionListener
{
   MainFrame adaptee;

   MainFrame_BtnExit_actionAdapter(MainFrame adaptee)
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed( java.awt.event.ActionEvent e )
   {
      adaptee.BtnExit_actionPerformed( e );
   }
}
