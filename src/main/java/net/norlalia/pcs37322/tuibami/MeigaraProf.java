/*
 * Holds one want-list entry as package-visible fields: name, code, market name and row ID.
 * PullDataModel's ThrMng reads them to build one PullDataThr per entry.
 */
package net.norlalia.pcs37322.tuibami;

//============================================================
//
//    class MeigaraProf
//
//============================================================
class MeigaraProf
{
    String name;          //  1. 銘柄の名前
    String code;          //  2. 銘柄のコード
    String market;        //  3. 市場の名称
    int ID;              //  4. 行のID
   
    //============================================================
    //  constructor
    //============================================================
    MeigaraProf( final String name, final String code, final String market, int id )
    {
        this.name = name;
        this.code = code;
        this.market = market;
        ID = id;
    }
}
