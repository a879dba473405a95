package net.norlalia.pcs37322.tuibami;

//----------------------------------------------------------------
//
//    interface PullDataThrMng
//
//----------------------------------------------------------------
/**
 * PullDataThr 群を管理する
        PullDataModel に使う Mng。
 */
interface PullDataThrMng{
   /**
    * スレッドの終了を報告する
    * @param t PullDataThr
    */
   public void repFinish(PullDataThr t);
   /**
    * 制御フラグを返す
    * @return int
    */
   public int chkCtrlFlg();
}
