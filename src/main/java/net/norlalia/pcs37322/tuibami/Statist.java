package net.norlalia.pcs37322.tuibami;

//----------------------------------------------------------------
//
//    interface Statist
//
//----------------------------------------------------------------
/** 
 * 本日の状況をという統計を提供する。
 */
 interface Statist{
   /**
    * return amount.
    * @return	int
    */
   public int getAmount();
  /**
    * return not yet finished number.
    * @return	int
    */
   public int getRemain();
  /**
    * return finished number.
    * @return	int
    */
   public int getOver();
  /**
    * return Bad one.
    * @return	int
    */
   public int getError();
}
