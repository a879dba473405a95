/*
 * Downloads every entry of WantListModel's list, with at most nPara PullDataThr threads running at
 * once. start sets ctrlFlg to Go, takes a fresh enumeration through ThrMng.init and fills slots
 * with newThr. Each finishing thread calls repFinish, which frees its slot and starts the next
 * entry. Once nothing is left and every slot is empty, observers receive ProcStopped. pause, cont
 * and stop change only ctrlFlg (cont also wakes threads), and each thread polls the flag through
 * chkCtrlFlg.
 */
package net.norlalia.pcs37322.tuibami;

import java.util.Enumeration;
import java.util.Observable;

//============================================================
//
//    class PullDataModel
//
//============================================================
/**
 * Class for pulling data.
 */
 class PullDataModel extends Observable
{
    /**
     * Go, Pause and Stop are the values of ctrlFlg. ProcStopped goes to observers when a run ends.
     */
    static final int Go = 1;
    static final int Pause = 2;
    static final int Stop = 3;
    static final int ProcStopped = 99;
   
    private WantListModel wantList;
    private PullDataThr thrList[];
    private int nPara; //  Number of Parallel Downloads
    private ThrMng mng;
    /**
     * The GUI thread writes this under the PullDataModel lock, while workers read it through
     * ThrMng's lock. These are different monitors, so volatile is what makes writes visible.
     */
    private volatile int ctrlFlg;
    private DataStore dataStore;
   
    //============================================================
    //  constructor
    //============================================================
   /**
    * Constructor
    * @param wtlModel WantListModel
    */
    PullDataModel(WantListModel wtlModel)
    {
        // Starting at Stop makes newThr refuse work until start sets Go.
        ctrlFlg = Stop;
        wantList = wtlModel;
        // If any step throws, the remaining assignments in this block are skipped and the
        // exception is printed.
        try{
        nPara = Main.appProf.getInt(AppProf.KeyNPullThread);
        mng = new ThrMng();
        dataStore = new DataStore();
        }catch(Exception e){
            System.err.println(e);
        }
   }
    
   /**
    * Start Method
    */
    synchronized void start()
    {
        ctrlFlg = Go;
        mng.init();
        // The loop stops early when newThr declines. With nPara 3 and two entries, two threads
        // start and the third call returns false.
        for(int i=0;i<nPara;i++){
            if(mng.newThr() == false) break;
        }
    }
   
   /**
    * Pause Method
    */
    synchronized void pause()
    {
        mng.pause();
    }
   
   /**
    * Cont Method
    */
    synchronized void cont()
    {
        mng.cont();
    }
   
   /**
    * Stop Method
    */
    synchronized void stop()
    {
        // Stop only sets the flag. Each thread ends at its next check, newThr then refuses new
        // entries, and the last repFinish sends ProcStopped.
        ctrlFlg = Stop;
    }

   /**
    * Notify
    * @param flg int
    */
    void notifyView(int flg)
    {
        Integer msg = new Integer(flg);
        // setChanged is required, or notifyObservers sends nothing.
        setChanged();
        notifyObservers(msg);
    }
   
   /**
    * Manages the pulling threads.
    */
    class ThrMng implements PullDataThrMng
    {
        final PullDataModel model; //  outer class
        private Enumeration mList; //  wantListの銘柄リスト

        ThrMng()
        {
            model = PullDataModel.this;
        }
      
       /**
        * Initiate Thread
        */
        void init()
        {
            // A fresh enumeration on each start means a new run begins again from the first entry.
            mList = model.wantList.getMeigaraList();
            model.thrList = new PullDataThr[model.nPara];
            for(int i=0;i < model.nPara;i++) model.thrList[i]=null;
        }
      
       /**
        * parallel pulling control
        * @return boolean
        */
        synchronized boolean newThr()
        {
            // An entry is taken from mList only when a slot is free. If all nPara slots are busy,
            // it returns false without consuming an entry.
            if(ctrlFlg == Stop) return false; 
            try{
                if (mList.hasMoreElements()){  //  次の銘柄があれば
                    for(int i=0;i < model.nPara;i++){
                        if(thrList[i] == null){  //  空きが見つかれば
                            MeigaraProf prof = (MeigaraProf)mList.nextElement();
                            thrList[i] = new PullDataThr(prof.name,
                                             prof.code, prof.market, prof.ID,
                                             this,dataStore);
                            // wantList receives each thread's progress messages.
                            thrList[i].addObserver(wantList);
                            thrList[i].start();
                            return true;
                        }
                    }
                }
            }catch(Exception e){System.err.println(e);}
            // Reached when stopped, when the list is exhausted, when no slot is free, or after a
            // printed exception.
            return false;
        }  //  synchronized boolean newThr()  

      /**
        * notice end of rep.
        * @param t PullDataThr
        */
        public synchronized void repFinish(PullDataThr t)
        {
            // The slot is found by identity. newThr and repFinish share ThrMng's lock, so freeing
            // and refilling a slot do not interleave. With nPara 2, the last finisher empties its
            // slot while the other is already null, so ProcStopped is sent on this worker thread.
            for(int i=0;i < model.nPara;i++){
                if(thrList[i] == t){
                    thrList[i] = null;
                    if(newThr() == false){
                        if(isWorking() == false){
                            //   If there's no work left,
                            //   inform the View of termination;	
                            notifyView(ProcStopped);
                        }
                    }
                    break;  //  success!!
                }
            }
        }
      
       /**
        * check ctrlFlg
        * @return int
        */
        public synchronized int chkCtrlFlg()
        {
            return (ctrlFlg);
        }
      
       /**
        * Pause
        */
        synchronized void pause()
        {
            // Each thread blocks in its own chkCtrl at its next check, not at once.
            model.ctrlFlg = Pause;
        }
      
       /**
        * Continue and wake up the waiting threads
        */
        void cont()
        {
            // Go is set before threads are woken. A thread woken in chkCtrl returns true without
            // reading the flag again.
            model.ctrlFlg = Go;
            for(int i=0;i < model.nPara;i++){
                PullDataThr t = model.thrList[i]; // repFinish may empty the slot meanwhile
                if (t != null)
                      t.cont();
            }
        }
      
       /**
        * true if any thread is working
        */
        synchronized boolean isWorking()
        {
            // True while any slot holds a thread; repFinish uses it to detect the end of a run.
            for(int i=0;i < model.nPara;i++){
                if (model.thrList[i] != null) return true;
            }
            return false;
        }
    }  //  class ThrMng
}  //  class PullDataModel
