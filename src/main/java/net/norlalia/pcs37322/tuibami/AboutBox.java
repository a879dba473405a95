/*
 * Shows a fixed-size About dialog with a title label, a version line, a read-only contact field
 * and an OK button that disposes it. The three-argument constructor builds the layout in jbInit,
 * adds the panel, packs, makes the dialog non-resizable and centres it over the parent frame. The
 * shorter constructors pass an empty title, or modal true, to that constructor.
 */
package net.norlalia.pcs37322.tuibami;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;

public class AboutBox extends Dialog {
  Panel Panel1 = new Panel();
  Label label1 = new Label();
  Label label2 = new Label();
  Button button1 = new Button();
  private Frame parentFrame;
  TextField textField1 = new TextField();
  XYLayout xYLayout1 = new XYLayout();
  public AboutBox(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    this.parentFrame = parent;

    // If jbInit throws, the trace is printed and the add and pack steps are skipped, but the
    // dialog is still made non-resizable and centred.
    try  {
      jbInit();

      add(Panel1);  // replacement of setting of "Center"
      pack();
    } catch (Exception e) {
      e.printStackTrace();
    }
    setResizable(false);
    
    // The parent is dereferenced here, so a null parent ends construction with a
    // NullPointerException.
    Dimension dim = parentFrame.getSize();
    Point pos = parentFrame.getLocation();
    Dimension mydim = this.getSize();

    // Center the dialog over the parent frame
    Point mypos = new Point((dim.width-mydim.width)/2, (dim.height-mydim.height)/2);
    // Example: a 320x260 parent at (10,10) and a 300x150 dialog give an offset of (10,55) and a
    // final position of (20,65); a dialog larger than its parent gets a negative offset and sticks
    // out to the left or top.
    mypos.x += pos.x;
    mypos.y += pos.y;
    this.setLocation(mypos);
  }

  public AboutBox(Frame parent) {
    this(parent, "", true);
  }

  public AboutBox(Frame parent, boolean modal) {
    this(parent, "", modal);
  }
    
  public AboutBox(Frame parent, String title) {
    this(parent, title, true);
  }
    
  /**
   * XYLayout places each widget at an absolute x, y, width and height, so moving one widget means
   * editing its XYConstraints by hand.
   */
  private void jbInit() throws Exception{
    Panel1.setSize(new Dimension(308, 130));
    label1.setFont(new Font("Dialog", Font.BOLD, 14));
    label1.setAlignment(Label.CENTER);
    label1.setText("Tuibami : get stock price data from Web");
    label2.setText("Ver.0.22 (Nov.05.1998)  Copyright (C) Example Author");
    label2.setAlignment(Label.CENTER);
    button1.setLabel("OK");
    textField1.setText("author@mail.example");
    textField1.setEditable(false);
    // Clicks go through the adapter class to button1_actionPerformed.
    button1.addActionListener(new AboutBox_button1_actionAdapter(this));
    Panel1.setLayout(xYLayout1);
    Panel1.add(label1, new XYConstraints(17, 13, 299, 20));
    Panel1.add(label2, new XYConstraints(36, 51, 260, 20));
    Panel1.add(button1, new XYConstraints(30, 130, 272, 24));
    Panel1.add(textField1, new XYConstraints(87, 79, 159, 22));
  }
    
  /**
   * Disposing a modal dialog lets the caller's show() return.
   */
  void button1_actionPerformed(ActionEvent e) {
    dispose();
  }
}
