package net.norlalia.pcs37322.tuibami;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Observable;
import java.util.Vector;

//============================================================
//
//    class PullDataThr
//
//============================================================
/**
 * Thread that pulls and parses the quote page of one stock
 * and stores the result.
*/
public class PullDataThr extends Observable implements Runnable
{
   //  static final variables
      static final int PrgWaiting = 0;
      static final int PrgOpen    = 1;
      static final int PrgRead    = 2;
      static final int PrgParse   = 3;
      static final int PrgRecord  = 4;
      static final int PrgOver    = 5;
      static final int PrgError   = 99;
   
      private Thread  my;     //  本人の thr
      private PullDataThrMng  mng; //  作り主の mng
   
      //  銘柄のプロフィール
      private String  name;   //  1. 銘柄の名前
      private String  code;   //  2. 銘柄のコード 
      private String  market; //  3. 市場の名称
      private int     rowID;  //  4. 受け持ち行のID

      private DataStore store; //  書き込み先
   
   //============================================================
   //  constructor
   //============================================================
   /**
    * Constructor
    * @param aname  String
    * @param acode  String
    * @param amarket String
    * @param arowID int
    * @param aMng   PullDataThrMng
    * @param dStore DataStore
    */
   public PullDataThr(String aname, String acode, String amarket, int arowID,
                            PullDataThrMng  aMng, DataStore dStore)
   {
      store = dStore;
      mng = aMng;
      name = aname;
      code = acode;
      market = amarket;
      rowID = arowID;
      // Daemon thread, so unfinished downloads do not keep the JVM alive.
      my = new Thread(this);
      my.setDaemon(true);
   }
   
   /**
    * Returns identifier of the row handled by this object.
    * @return int
    */
   int getID()
   {
	return rowID;
   }
   
   /**
    * Start()
    */
   public void start()
   {
      // 他に Thread処理優先
      my.start();
      Thread.yield();
   }
   
   /**
    * cont()
    * serialized
    */
   public synchronized void cont()
   {
      // Wakes this thread if chkCtrl() is waiting in Pause; with no waiter the notify has no
      // effect.
      this.notify();
   }
   
   /**
    * Check Control setting on mng,
    * i.e., PullDataModel's control attibutes
    * which is set by inner class ThrMng method
    * serialized
    * @return boolean
    */
   private synchronized boolean chkCtrl()
   {
   	 switch(mng.chkCtrlFlg()){
   	 	case PullDataModel.Go:
	         return true;
   	 	case PullDataModel.Pause:
            try{
   	 	       // Waits until cont(); after waking, the thread goes on without checking the flag
   	 	       // again.
   	 	       wait();
   	 	    }catch(InterruptedException e){
   	 	       System.err.println( "PullDataThr#chkCtrl()" );
   	 	       System.err.println( e );
   	 	    }
	         return true;
   	 	case PullDataModel.Stop:
	         return false;
   	 	default:
	         return false;
   	 }
   }
   
   
   private void notify(int flg)
   {
      Integer msg = new Integer(flg);
      setChanged();
      notifyObservers(msg);
   }
   
   /**
    * Main Method on the Unit Work of this thread:
    * Download the HTML page of a code, parse it and store the values.
    */
   public void run()
   {
      try{
         notify(PrgOpen);
         BufferedReader istream = open();
         // The control flag is checked between stages so that Stop ends the work early with
         // PrgOver.
         if( (istream != null) && (chkCtrl() == true) ){
         }else{
            if(istream == null) notify(PrgError);
            else { istream.close(); notify(PrgOver); }
            // Every exit path calls repFinish, which frees the slot; leaving it out would stop the
            // run from finishing.
            mng.repFinish(this);
            return;
         }
         notify(PrgRead);
         Vector buf = new Vector();
         if(read(buf,istream) == false){
            notify(PrgError);
            mng.repFinish(this);
            return;
         }
         if(chkCtrl() == false){
            notify(PrgOver);
            mng.repFinish(this);
            return;
         }
         ParseHTML page = new ParseHTML(buf);
         notify(PrgParse);
         if(	  (page.check() == true)
            &&(page.parse() == true)
            &&(chkCtrl() == true)){
         }else{
            // Reports PrgOver when stopped, otherwise a failed check or parse is reported as
            // PrgError.
            if(chkCtrl() == false)
               notify(PrgOver);
            else notify(PrgError);
            mng.repFinish(this);
            return;
         }
         boolean result = store.put(code,name,page.getYear(),page.getMonth(),
                         page.getDay(),page.getValOpen(),page.getValPeak(),
                         page.getValBottom(),page.getValClose(),page.getValVolume());
         if(	  (result == true)
            &&(chkCtrl() == true)){
         }else{
            if(result == false) notify(PrgError);
            else notify(PrgOver);
            mng.repFinish(this);
            return;
         }
      }catch(Exception e){
         System.err.println( "PullDataThr#run()  name:"
                            + name + "  code:" + code );
         e.printStackTrace(System.err);
         notify(PrgError);
         mng.repFinish(this);
         return;
      }
      notify(PrgOver);
      mng.repFinish(this);
   }
   
   //============================================================
   //  open()
   //      Retrieve a HTML file using String code...
   //      ex.  http://navi.j-plaza.or.jp/cgi-bin/nttstock.cgi?CODE=****&TYPE=1&MARKET=1
   //============================================================
   /**
    * Returns a BufferedReader containing HTTP pages
    * @return BufferedReader
    */
   private BufferedReader open()
   {
      StringBuffer b1 = new StringBuffer();
      b1.append("/cgi-bin/nttstock.cgi");
      b1.append("?CODE=");
      b1.append(code);
      b1.append("&").append("TYPE=1");
      b1.append("&").append("MARKET=").append(market);
      String path = b1.toString();
      try{
         URL u = new URL("http","navi.j-plaza.or.jp",path);
	// JISAutoDetect lets Java choose the Japanese encoding the page uses.
	return new BufferedReader(new InputStreamReader(u.openStream(), "JISAutoDetect"));
      }catch(Exception e){
         System.err.print( "PullDataThr#open()  name:"
                           + name + "  code:" + code );
         System.err.println( e );
         return null;
      }
   }
   
   //============================================================
   //  read()
   //============================================================
   /**
    * 全行を読み込んで buf に加える。
    * @param buf Vector
    * @param istream BufferedReader
    * @return boolean
    */
   private boolean read(Vector buf,BufferedReader istream)
   {
      String str;
      
      try{
         do{
            // Reads until end of stream; the lines are kept without their line terminators.
            str = istream.readLine();
            if(str != null)  buf.addElement(str);
         }while(str != null);
         return true;
      }catch(IOException e){
         System.err.println( e);
         return false;
      }finally{
         try{ istream.close(); }catch(IOException e){ System.err.println( e); }
      }
   }
}
