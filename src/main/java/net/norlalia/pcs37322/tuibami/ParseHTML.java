package net.norlalia.pcs37322.tuibami;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

//============================================================
//
//    class ParseHTML
//
//============================================================
/**
 * Interpreter for the stock quote HTML page that the server returns.
 */
class ParseHTML
{
    //  初期データ
    private Vector srcBuf;  // default source
    
    //  解析したもの
    private int valOpen;    //  始値  opening value
    private int valClose;   //  終値  closing value
    private int valPeak;    //  天井  peak value of day 
    private int valBottom;  //  底値  deepest value of day 
    private int valVolume;  //  出高  volume
    private int year;       //  a.D. year
    private int month;      //  1〜12
    private int day;        //  1〜31
  
    //============================================================
    //  constructor
    //============================================================
   /**
    * Constructor
    * @param f Vector
    */
    ParseHTML(Vector f)
    {
        srcBuf = f;
    }
   
   /**
    * Minimal check of the page format.
    * @return boolean
    */
    boolean check()
    {
        //  require that size of srcBuf is at least 80
        //  必要最小限のチェック
        if(srcBuf.size() < 80) return false;
        // A list of fewer than 80 lines is rejected first, so the fixed indexes 0 and 2 are always
        // in range.
        if(((String)srcBuf.elementAt(0)).startsWith("<HTML>") == false)
           return false;
        // The title must start with the expected Japanese text given as Unicode escapes.
        if (((String)srcBuf.elementAt(2)).startsWith("<TITLE>\u682a\u4fa1\u691c\u7d22\u7d50\u679c") == false) {
          return false;        
        }
        if(((String)srcBuf.elementAt(srcBuf.size()-1)).startsWith("</HTML>") == false)
             return false;
        return true;
    }
   
   /**
    * 要素読みとばしで解析。
    * @return boolean
    */
    boolean parse()
    {
        String buf;
        String t1,t2,t3;
        int i,j,ccount;
        //
        //  MonthとDayの項目を発見
        //  5つ目のTABLE行の後から探す
        //
        if(check() == false)
            return false;

        // Skips past five lines that contain "TABLE"; a page with fewer runs past the end and
        // throws ArrayIndexOutOfBoundsException.
        i = 0;
        buf = (String)srcBuf.elementAt(i);
        for(j = 0; j < 5; j++){
            while(buf.indexOf("TABLE") < 0){
                ++i;
                buf = (String)srcBuf.elementAt(i);
            }
            ++i;
            buf = (String)srcBuf.elementAt(i);
        }
        buf = (String)srcBuf.elementAt(i);
        while((buf.indexOf("月") < 0) || (buf.indexOf("日") < 0)){
            ++i;
            buf = (String)srcBuf.elementAt(i);
        }
        
        // The date is read from fixed positions after the first '>': two digits for the month, one
        // separator, two for the day, as in "05/12" giving 5 and 12.
        t1 = buf.substring(buf.indexOf(">")+1);
        t2 = t1.substring(0,2);
        t3 = t1.substring(3,5);
        month = Integer.parseInt(t2);
        day  = Integer.parseInt(t3);
        //
        //  その後の3回目に発見される'TR>'の次の行に終値
        //
        ccount = 0;  //  ここまでのTRの数
        // Scanning starts on the line after the date; the close value is on the line just after
        // the third "TR>" line.
        ++i;
        while(ccount < 3){  // 3rd TR>
            buf = (String)srcBuf.elementAt(i);
            if(buf.indexOf("TR>") >= 0)
                ++ccount;
            ++i;
        }
        buf = (String)srcBuf.elementAt(i);
        valClose = fromTypicalLine(buf);
        //
        //  その3行後に出来高
        //
        i += 3;
        buf = (String)srcBuf.elementAt(i);
        valVolume = fromTypicalLine(buf);
        ccount = 0;  //  ここまでのTRの数
        while(ccount < 4){  // 4th TR>
            buf = (String)srcBuf.elementAt(i);
            if(buf.indexOf("TR>") >= 0)
                ++ccount;
            ++i;
        }
        buf = (String)srcBuf.elementAt(i);
        // Open, high and low lie on three lines in a row.
        valOpen = fromTypicalLine(buf);
        buf = (String)srcBuf.elementAt(i+1);
        valPeak = fromTypicalLine(buf);
        buf = (String)srcBuf.elementAt(i+2);
        valBottom = fromTypicalLine(buf);
        //
        //  データに年が無いため、12月のデータを1月に取り込むと
        //  年がずれるのを防ぐ。
        //
        year = considerYear(month);
        return true;
    }
   
   /**
    * Return the value of open
    * @return int
    */
    int getValOpen()
    {
        return valOpen;
    }
   
   /**
    * Return the value of close
    * @return int
    */
    int getValClose()
    {
        return valClose;
    }
   
   /**
    * Return the value of high
    * @return int
    */
    int getValPeak()
    {
        return valPeak;
    }
   
   /**
    * Return the value of deep
    * @return int
    */
    int getValBottom()
    {
        return valBottom;
    }
   
   /**
    * Return the value of volume
    * @return int
    */
    int getValVolume()
    {
        return valVolume;
    }
   
   /**
    * Return the value of year
    * @return int
    */
    int getYear()
    {
        return year;
    }
   
   /**
    * Return the value of month
    * @return int
    */
    int getMonth()
    {
        return month;
    }
   
   /**
    * Return the value of day
    * @return int
    */
    int getDay()
    {
        return day;
    }
   
   /**
    * 典型的な一行から、2つ目の'>'と次の'<'の間の数値を取り出す。
    * '-'で始まれば-1を返す。
    * @param aline String
    * @return int
    */
    private int fromTypicalLine(String aline)
    {
        String ans0,ans1;
        int ans;
        
        // Takes the text between the second '>' and the next '<', so "<TD><B>1,234</B>" gives
        // 1234.
        ans0 = aline.substring(aline.indexOf(">")+1);
        ans1 = ans0.substring(ans0.indexOf(">")+1);
        ans0 = ans1.substring(0,ans1.indexOf("<"));
        // A value starting with '-' is taken as no data and returns -1; an empty field throws
        // here.
        if(ans0.charAt(0) == '-')
             ans = -1;
        else ans = Integer.parseInt(cutComma(ans0));

        return ans;
    }
   
   /**
    * データの月が12月で、今が1月なら1年前の年を返す。
    * @param monthvalue int
    * @return int
    */
    private int considerYear(int monthvalue)
    {
        Calendar myCal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        int thisYear = myCal.get(Calendar.YEAR);
        // When the run is in January and the page shows December, the previous year is used,
        // because the page carries no year.
        if((myCal.get(Calendar.MONTH) == Calendar.JANUARY)&&(monthvalue == 12))
             return thisYear-1;
        else return thisYear;
    }
   
   /**
    * ','を抜く
    * @param s String
    * @return String
    */
    private String cutComma(String s)
    {
        StringBuffer buff = new StringBuffer();
        int i,len;
        len = s.length();
        for(i = 0; i < len; i++){
            if(s.charAt(i) != ','){
                buff.append(s.charAt(i));
            }
        }
        return buff.toString();
    }
}
