/*
 * Relays the OK button's action events to AboutBox.button1_actionPerformed, which stays
 * package-private in the dialog.
 */
package net.norlalia.pcs37322.tuibami;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutBox_button1_actionAdapter implements ActionListener {
  AboutBox adaptee;

  AboutBox_button1_actionAdapter(AboutBox adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button1_actionPerformed(e);
  }
}
