package net.norlalia.pcs37322.tuibami;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

//============================================================
//
//    class WantListFile
//
//============================================================
/**
 * handle source text of the list of meigara that used to pull data
 * <p>Each data line is "market,code,name".
 * Lines beginning with '#' and empty lines are skipped.
 */
class WantListFile
{
	//comment prefix '#'
    private static final char CommentHead = '#';
    private static final int LeastNumOfToken = 3;
   
    private String name;    // 1.  銘柄の名前
    private String code;    //     銘柄のコード 
    private int market;     // 3.  市場

    private BufferedReader file;  //  入力ファイル
   
    //============================================================
    //  constructor
    //============================================================
   /**
    * Constructor
    * @param filename String
    */
    WantListFile(String filename)
    {
        // If the file is missing, file stays null and next() returns false.
        try{
            file = new BufferedReader(new FileReader(filename));
        }catch(FileNotFoundException e){
            System.err.println(e);
        }
    }
   
   //============================================================
   //
   //    next()
   //        次のデータ行を読み、market, code, name に分ける
   //======================================================
   /**
    * 行解析の本ルーチン
    * @return boolean
    */
    boolean next()
    {
        if(file == null)  return false;
        final String line = nextDataLine();
        if(line == null){
            try{ file.close(); }catch(IOException e){ System.err.println(e); }
            return false;
        }
        if(split(line) == false) return next();  //  読めない行は飛ばす
        return true;
    }
   
   /**
    * return fetched strings
    * @return String
    */
    String getName()
    {
        return name;
    }
   
   /**
    * return fetched strings
    * @return String
    */
    String getCode()
    {
        return code;
    }
   
   /**
    * return fetched strings
    * @return int
    */
    int getMarket()
    {
        return market;
    }
   
   //============================================================
   //
   //    nextDataLine()
   //            コメント行または0バイト行を飛ばしてデータ行を返す。
   //============================================================
   /**
    * 次のデータ行を返す。終わりまたは読み込みエラーなら null
    * @return String
    */
    private String nextDataLine()
    {
        String line;
        try{
            do{
                line = file.readLine();
                if (line == null)   return line;
                line = line.trim();
            }while((line.length() <= 0) || (line.charAt(0) == CommentHead));
            return line;
        }catch(IOException e){
            return null;
        }
    }
    
   //============================================================
   //  split()
   //
   //============================================================
   /**
    * 行をカンマで分けて market, code, name を得る
    * @param line String
    * @return boolean
    */
    private boolean split(final String line)
    {
        StringTokenizer st = new StringTokenizer(line,",");
        // Extra tokens after the name are ignored; a line with fewer tokens or a market that is not
        // a number is refused.
        if(st.countTokens() < LeastNumOfToken)  return false;
        try{
            market = Integer.parseInt(st.nextToken());
        }catch(NumberFormatException e){
            return false;
        }
        code   = st.nextToken();
        name   = st.nextToken();
        return true;
    }
}
