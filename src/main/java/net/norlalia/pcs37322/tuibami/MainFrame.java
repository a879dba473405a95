/*
 * Builds the main window. The centre holds a grid control and a right-hand column of labels with
 * read-only count fields for the total, done, remaining and failed items. The bottom holds a row
 * with Start, Pause, Stop and Exit buttons, and the window has File and Help menus. The listeners
 * this class adds are for the Exit button, File|Exit and Help|About. Both exit paths ask the view
 * to save its settings, save the profile, dispose the frame and end the JVM.
 */
package net.norlalia.pcs37322.tuibami;

import borland.jbcl.control.DecoratedFrame;
import borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

public class MainFrame extends DecoratedFrame {
    BorderLayout borderLayout1 = new BorderLayout();
    MenuBar menuBar1 = new MenuBar();
    Menu menuFile = new Menu();
    MenuItem menuFileExit = new MenuItem();
    Menu menuHelp = new Menu();
    MenuItem menuHelpAbout = new MenuItem();
    Panel panel1 = new Panel();
    Panel panel2 = new Panel();
    Panel panel3 = new Panel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridLayout gridLayout1 = new GridLayout();
    Button BtnExit = new Button();
    TextField dspAmount = new TextField();
    BorderLayout borderLayout3 = new BorderLayout();
    Panel panel4 = new Panel();
    Panel panel5 = new Panel();
    Button BtnStop = new Button();
    Button BtnPause = new Button();
    Button BtnStart = new Button();
    GridLayout gridLayout3 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    Panel panel6 = new Panel();
    TextField dspError = new TextField();
    TextField dspOver = new TextField();
    TextField dspRemain = new TextField();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    Label label4 = new Label();
    Label label5 = new Label();
    Label label6 = new Label();
    Label label7 = new Label();
    /**
     * Set up in jbInit as a display-only list: no in-place editing, whole-row selection, no row
     * header, and 40-pixel default columns.
     */
    GridControl gridControl1 = new GridControl();
    MenuItem menuFileOpen = new MenuItem();

    public MainFrame() {
        try  {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called from the constructor; if it throws, the trace is printed and the frame is left partly
     * built.
     */
    public void jbInit() throws Exception{
        this.setLayout(borderLayout1);
        this.setSize(new Dimension(322, 278));
        this.setTitle("Tuibami");
        menuFile.setLabel("File");
        menuFileExit.setLabel("Exit");
        menuFileExit.addActionListener(new MainFrame_menuFileExit_ActionAdapter(this));
        menuHelp.setLabel("Help");
        menuHelpAbout.setLabel("About");
        panel2.setLayout(borderLayout3);
        panel3.setLayout(gridLayout1);
        borderLayout2.setHgap(4);
        // With 12 rows and 11 components, GridLayout computes a single column, so the labels and
        // fields stack vertically and the last slot stays empty.
        gridLayout1.setRows(12);
        dspAmount.setFont(new Font("Monospaced", Font.PLAIN, 13));
        dspAmount.setEditable(false);
        dspAmount.setColumns(4);
        panel4.setLayout(gridLayout2);
        panel5.setLayout(gridLayout3);
        BtnStop.setLabel("Stop");
        BtnExit.setFont(new Font("Dialog", Font.PLAIN, 13));
        BtnExit.setLabel("Exit");
        BtnExit.addActionListener(new MainFrame_BtnExit_actionAdapter(this));
        dspOver.setFont(new Font("Monospaced", Font.PLAIN, 13));
        dspOver.setEditable(false);
        dspRemain.setFont(new Font("Monospaced", Font.PLAIN, 13));
        dspRemain.setEditable(false);
        label1.setAlignment(Label.CENTER);
        label1.setText("残");
        label2.setText("済");
        label2.setAlignment(Label.CENTER);
        label4.setAlignment(Label.CENTER);
        label4.setText("総数");
        label7.setAlignment(Label.CENTER);
        label7.setText("失敗");
        gridControl1.setAutoEdit(false);
        gridControl1.setDoubleBuffer(true);
        gridControl1.setDefaultColumnWidth(40);
        gridControl1.setDragSubfocus(false);
        gridControl1.setEditInPlace(false);
        gridControl1.setResizableRows(false);
        gridControl1.setRowHeaderVisible(false);
        gridControl1.setSelectRow(true);
        gridControl1.setShowFocus(false);
        gridControl1.setShowPopup(false);
        menuFileOpen.setLabel("Open");
        BtnPause.setLabel("Pause");
        BtnStart.setLabel("Start");
        gridLayout3.setHgap(3);
        // GridLayout defaults to one row, so the three buttons sit side by side with 3-pixel gaps.
        gridLayout3.setColumns(3);
        // Splits panel4 into two equal cells: panel5 with the three buttons, and the empty panel6.
        gridLayout2.setColumns(2);
        dspError.setFont(new Font("Monospaced", Font.PLAIN, 13));
        dspError.setEditable(false);
        panel1.setLayout(borderLayout2);
        menuHelpAbout.addActionListener(new MainFrame_menuHelpAbout_ActionAdapter(this));
        menuFile.add(menuFileOpen);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);
        menuHelp.add(menuHelpAbout);
        menuBar1.add(menuFile);
        menuBar1.add(menuHelp);
        // The strings are BorderLayout region names; panel1 takes the centre and panel2 the bottom
        // strip.
        this.add(panel1, "Center");
        panel1.add(panel3, "East");
        panel3.add(label4, null);
        panel3.add(dspAmount, null);
        // label3, label6 and label5 carry no text and act as blank rows between the count groups.
        panel3.add(label3, null);
        panel3.add(label2, null);
        panel3.add(dspOver, null);
        panel3.add(label6, null);
        panel3.add(label1, null);
        panel3.add(dspRemain, null);
        panel3.add(label5, null);
        panel3.add(label7, null);
        panel3.add(dspError, null);
        panel1.add(gridControl1, "Center");
        this.add(panel2, "South");
        panel2.add(BtnExit, "East");
        panel2.add(panel4, "Center");
        panel4.add(panel5, null);
        panel5.add(BtnStart, null);
        panel5.add(BtnPause, null);
        panel5.add(BtnStop, null);
        panel4.add(panel6, null);
        setMenuBar(menuBar1);
    }

    // プロファイルをセーブする。
    private void atExit() {
	Main.mainView.saveProperty();
	// The boolean result is ignored, so a failed save does not stop the exit.
	Main.appProf.save();
    }

    //File | Exit action performed
    public void fileExit_actionPerformed(ActionEvent e) {
	atExit();	// 前処理(別メソッド)

        dispose();
        System.exit(0);
    }

    //Help | About action performed
    public void helpAbout_actionPerformed(ActionEvent e) {
        // Opens a modal dialog titled "About"; show blocks until OK disposes it.
        new AboutBox(this, "About").show();
    }

    /**
     * Follows the same save, dispose and exit sequence as File|Exit.
     */
    void BtnExit_actionPerformed(ActionEvent e) {
	atExit();	// 前処理(別メソッド)

        dispose();
        System.exit(0);
    }
}
