/*
 * Ties MainFrame's grid, buttons, menus and counters to two models, and reports user actions back
 * out. As an Observer of WantListModel and PullDataModel it enables Start, brackets grid repaints
 * and refreshes the counters. As an Observable it turns button presses and a chosen file into
 * Integer messages built from the constants below. The constructor restores frame geometry from
 * Main.appProf and installs the listeners through init. setVisible applies the saved column
 * widths, and saveProperty writes geometry and widths back before close.
 */
package net.norlalia.pcs37322.tuibami;

import borland.jbcl.view.ColumnView;
import borland.jbcl.view.SizeVector;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

/**
 * Main Window for TUIBAMI.
 */
public class MainView extends Observable implements Observer
{
    //-----------------------------------------------
    //  static final variables
    //      Active State
    //-----------------------------------------------
    static final int BtnStartClicked = 1;
    static final int BtnPauseClicked = 2;
    static final int BtnContClicked = 3;
    /**
     * Each constant is wrapped in an Integer and passed to notifyObservers by the handlers below.
     */
    static final int BtnStopClicked = 9;
    static final int OpenNewFile = 20;
    static final int BtnExitClicked = 99;
   
    private MainFrame mainFrame;
    private Statist statist;
    /**
     * menuFileOpen sets this before it sends OpenNewFile. A cancelled choice overwrites it with
     * null and sends no message.
     */
    private String userChoicedFileName;
    /**
     * A field initializer runs before the constructor body, so init, called from the constructor,
     * sees false and takes the validate branch.
     */
    boolean packFrame = false;
    
    //============================================================
    //  constructor
    //============================================================
   /**
    * Constructor
    * @param m MainFrame
    * @param wtlModel WantListModel
    * @param model PullDataModel
    */
    MainView(MainFrame m, WantListModel wtlModel, PullDataModel model)
    {
        mainFrame = m;
        // The data set is attached before init, so the grid has columns when init adjusts the view
        // of column 0.
        mainFrame.gridControl1.setDataSet(wtlModel.getDataSet());
        init();
        // statist comes from the same model whose ChgStatist message triggers the counter refresh
        // below.
        statist = wtlModel.statist;
		//
		//      this view observes wtlModel and model
		//
        wtlModel.addObserver(this);
        // Registration comes last, so no model message can reach update before init has set the
        // buttons and listeners.
        model.addObserver(this);
    }
    
   /**
    * Set the frame's visibility.
    * @param flag boolean
    */
    void setVisible(boolean flag)
    {
        mainFrame.setVisible(flag);
 
        if(flag){  //  if is to be visible
            // All three widths share one try, so a failing lookup skips the rest. If
            // KeyCodeColWidth throws, column 0 is already set and column 2 is left as it was.
            try{
                mainFrame.gridControl1.setColumnWidth(0,Main.appProf.getInt(AppProf.KeyStatColWidth));
                mainFrame.gridControl1.setColumnWidth(1,Main.appProf.getInt(AppProf.KeyCodeColWidth));
                mainFrame.gridControl1.setColumnWidth(2,Main.appProf.getInt(AppProf.KeyNameColWidth));
            }catch(Exception e){
                System.err.println(e);
            }
        }
        
    }
    
    //============================================================
    //  update method
    //============================================================
   /**
    * message center
    * @param o Observable
    * @param arg Object
    */
    public void update(Observable o,Object arg)
    {
        // arg is unboxed as an Integer, so a null or non-Integer argument from either model throws
        // here.
        if(o instanceof WantListModel ){
   		//---------------------------------------
   		//		State
   		//---------------------------------------
            switch((Integer)arg){
                // NewSetLoaded enables Start; Start stays disabled from init() until the model
                // sends this.
                case WantListModel.NewSetLoaded:
                {
                    mainFrame.BtnStart.setEnabled(true);
                    break;
                }
                case WantListModel.BeginChange:
                {
                    // BeginChange and EndChange bracket bulk updates so the grid does not repaint on
                    // each row.
                    mainFrame.gridControl1.setBatchMode(true);
                    break;
                }
                case WantListModel.EndChange:
                {
                    mainFrame.gridControl1.setBatchMode(false);
                    break;
                }
                case WantListModel.ChgStatist:
                {
                    mainFrame.dspAmount.setText(String.valueOf(statist.getAmount()));
                    mainFrame.dspRemain.setText(String.valueOf(statist.getRemain()));
                    mainFrame.dspOver.setText(String.valueOf(statist.getOver()));
                    mainFrame.dspError.setText(String.valueOf(statist.getError()));
                    break;
                }
                // Codes not listed are ignored.
                default:
            }
        }else if(o instanceof PullDataModel ){
            switch(((Integer)arg).intValue()){
                // The reverse of btnStartPushed: it returns the frame to the idle state, so
                // another run can be started or the program closed.
                case PullDataModel.ProcStopped:
                {
                    mainFrame.BtnStart.setEnabled(true);
                    mainFrame.BtnExit.setEnabled(true);
                    mainFrame.BtnPause.setEnabled(false);
                    mainFrame.BtnStop.setEnabled(false);
                    mainFrame.menuFileExit.setEnabled(true);			
                    mainFrame.menuFileOpen.setEnabled(true);			
                }
            }
        }
    }
    
    //============================================================
    //  init methods
    //============================================================
    private void init()
    {
        if (packFrame) {
          mainFrame.pack();
        }
        else {
          mainFrame.validate();
        }
        // リソースから位置とサイズを復元します
        try{
           // Size and location share one try, so a failed lookup of any of the four keys leaves
           // both unrestored.
           mainFrame.setSize(new Dimension(
               Main.appProf.getInt(AppProf.KeyMainFrameWidth),
               Main.appProf.getInt(AppProf.KeyMainFrameHight)));
            mainFrame.setLocation(
              Main.appProf.getInt(AppProf.KeyMainFrameOrgX),
              Main.appProf.getInt(AppProf.KeyMainFrameOrgY));
        }catch(Exception e){
            System.err.println(e);
        }
        try{  
            // The view of column 0 is fetched, changed and set back before the frame is shown.
            // setVisible later sets all three widths directly.
            ColumnView cv = mainFrame.gridControl1.getColumnView(0);
            cv.setWidth(Main.appProf.getInt(AppProf.KeyStatColWidth));
            mainFrame.gridControl1.setColumnView(0,cv);
        }catch(Exception e){
            System.err.println(e);
        }
		//
		//      before start
		//
        mainFrame.BtnStart.setEnabled(false);
        mainFrame.BtnPause.setEnabled(false);
        mainFrame.BtnStop.setEnabled(false);
		//
		//      menu and buttons
		//
        mainFrame.BtnStart.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnStartPushed();
            }});
        mainFrame.BtnPause.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnPausePushed();
            }});
        mainFrame.BtnStop.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnStopPushed();
            }});
        mainFrame.menuFileOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                menuFileOpen();
            }});
    }
    
   /**
    * return user choiced file name
    * @return String
    */
    String getUserChoicedFile()
    {
        return userChoicedFileName;
    }
   
   /**
    * Start button pushed
    */
    private void btnStartPushed()
    {
        // Everything that could start a second run or close the frame is disabled until
        // PullDataModel reports ProcStopped.
        mainFrame.BtnStart.setEnabled(false);
        mainFrame.BtnPause.setEnabled(true);
        mainFrame.BtnStop.setEnabled(true);
        mainFrame.BtnExit.setEnabled(false);
        mainFrame.menuFileExit.setEnabled(false);			
        mainFrame.menuFileOpen.setEnabled(false);			
        // Observable.notifyObservers sends nothing unless setChanged was called first, and the
        // same pairing appears in each handler.
        setChanged();
        notifyObservers(new Integer(BtnStartClicked));
    }
   
   /**
    * Pause button pushed
    * state 1: Now "Pause."
    * state 2: Now "Cont."
    */
    private void btnPausePushed()
    {
        Integer msg;
        // The label holds the pause state. "Pause" sends BtnPauseClicked, relabels to "Cont." and
        // disables Stop while paused. Any other label sends BtnContClicked and restores "Pause"
        // and Stop.
        if(mainFrame.BtnPause.getLabel().equals("Pause")){
            mainFrame.BtnStop.setEnabled(false);
            mainFrame.BtnPause.setLabel("Cont.");
            msg = new Integer(BtnPauseClicked);
        }else{
            mainFrame.BtnStop.setEnabled(true);
            mainFrame.BtnPause.setLabel("Pause");
            msg = new Integer(BtnContClicked);
        }
        setChanged();
        notifyObservers(msg);
    }
   
   /**
    * Stop button pushed
    */
    private void btnStopPushed()
    {
        // Start is not re-enabled here. That waits for ProcStopped, which arrives once the running
        // threads have finished.
        mainFrame.BtnPause.setEnabled(false);
        mainFrame.BtnStop.setEnabled(false);
        setChanged();
        notifyObservers(new Integer(BtnStopClicked));
    }
   
   /**
    * is called when the file open menu is chosen
    */
    private void menuFileOpen()
    {
        // The choice returns null when no file is picked, and then no message is sent.
        userChoicedFileName = Main.whichWantListFile();
        if ( userChoicedFileName != null ){  //  if user choiced a file
            Integer msg = new Integer(OpenNewFile);
            setChanged();
            notifyObservers(msg);
        }  
    }

   /**
    * call before close
    */
    void saveProperty()
    {
        //	保存します
        Point orgPnt = mainFrame.getLocation();
        Dimension frmDim = mainFrame.getSize();
        Main.appProf.setInt(AppProf.KeyMainFrameOrgX,orgPnt.x);
        Main.appProf.setInt(AppProf.KeyMainFrameOrgY,orgPnt.y);
        Main.appProf.setInt(AppProf.KeyMainFrameWidth,frmDim.width);
        Main.appProf.setInt(AppProf.KeyMainFrameHight,frmDim.height);
        // Column widths are saved only while a data set is attached. The frame position and size
        // are always saved.
        if(mainFrame.gridControl1.getDataSet() != null){
            SizeVector columnSizes = mainFrame.gridControl1.getColumnSizes();
            Main.appProf.setInt(AppProf.KeyStatColWidth,columnSizes.getSize(0));
            Main.appProf.setInt(AppProf.KeyCodeColWidth,columnSizes.getSize(1));
            Main.appProf.setInt(AppProf.KeyNameColWidth,columnSizes.getSize(2));
        }
    }
}
