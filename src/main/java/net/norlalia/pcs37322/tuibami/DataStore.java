/*
 * Appends one CSV line for each stock quote to a file for each day, under the result directory
 * named in the profile. The constructor resolves that directory under user.home and creates it. It
 * throws if the profile lookup fails, if the directory cannot be made, or if a non-directory
 * already sits at that path. put opens the day's file, seeks to its end and writes the line
 * followed by the platform line separator; it is synchronized so that concurrent callers cannot
 * interleave their lines.
 */
package net.norlalia.pcs37322.tuibami;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * データの保管・読出を行なうクラスです。
 * 読出は現在未実装。
 */
class DataStore {
    private String HomeDir = System.getProperty("user.home");
    private String PathSep = System.getProperty("file.separator");

    DataStore() throws Exception {
	File BaseDir;
	try {
	    // Main.appProf must already be built; a lookup failure is printed and rethrown, so
	    // construction fails.
	    String DataDir = Main.appProf.getString(AppProf.KeyResultDataDir);
	    BaseDir = new File( new StringBuffer(HomeDir)
				     .append(PathSep)
				     .append(DataDir)
				     .toString() 
				     );
	} catch (Exception E) {
	    System.err.println(E);
	    throw E;
	}

	if (!BaseDir.exists()) {
	    if (!BaseDir.mkdirs())
		throw new Exception("Can't make dir. : "
				    + BaseDir.toString() );
	} else if (!BaseDir.isDirectory())
	    throw new Exception("Already exists \""+ BaseDir.toString()
				+"\" is not Dir." );
    }

    /* 
     * 新規データを挿入する。データはcsv形式で保存する。
     *
     * @param Code 証券コード
     * @param Name 証券名
     * @param year 年
     * @param month 月
     * @param day 日
     * @param Open, High, Low, Close 株価
     * @param Volume 出来高
     * @return 成功した場合true
     */
    synchronized boolean put( String Code, String Name, int year, int month, int day,
			      int Open, int High, int Low, int Close, int Volume ) {
	String FileName = mkFilename(year, month, day);
	// Mode "rw" creates the day's file if it does not exist.
	try (RandomAccessFile OutFd = new RandomAccessFile(FileName, "rw")) {

	    // == Append 用 ==
	    OutFd.seek(OutFd.length());

	    // == OutString の作成 ==
	    String OutS = mkOutString(Code, Name, Open, High, Low, Close, Volume);
    
	    // == Write ==
	    OutFd.write(OutS.getBytes());
	    // getBytes uses the platform default encoding for the name text.
	    OutFd.writeBytes( System.getProperty("line.separator") );
	} catch (IOException e) {
	    System.err.println(e);
	    return false;
	}

	return true;
    }

    /** private メソッド達 */
    private String mkFilename(int year, int month, int day) {
	// Example: 1998, 11, 5 gives home/dir/19981105, padded to two digits for month and day and
	// with no extension. If the profile lookup throws, the separator has already been appended, so
	// the home directory path is returned and opening it in put fails.
	StringBuffer FName = new StringBuffer(HomeDir);
	try {
	    FName.append(PathSep).append(Main.appProf.getString(AppProf.KeyResultDataDir));
	    FName.append(PathSep);
	    FName.append( Integer.toString(year) );
	    StringBuffer M = new StringBuffer( Integer.toString(month) );
	    if (M.length() <= 1)
		M.insert(0, '0');
	    FName.append(M);
	    StringBuffer D = new StringBuffer( Integer.toString(day) );
	    if (D.length() <= 1)
		D.insert(0, '0');
	    FName.append(D);
	} catch (Exception e) {
	    e.printStackTrace( System.err );
	}

	return FName.toString();
    }

    private String mkOutString(String Code, String Name,
			       int Open, int High, int Low, int Close, int Volume) {
	final char Quote = '"';
	final char Sep = ',';
	StringBuffer H = new StringBuffer();

	/*	Quote は未使用。銘柄名等に Sep が含まれると CSV が壊れる。
	*/
	H.append(Code).append(Sep).append(Name);
	H.append(Sep).append( int2Str(Open) );
	H.append(Sep).append( int2Str(High) );
	H.append(Sep).append( int2Str(Low) );
	H.append(Sep).append( int2Str(Close) );
	H.append(Sep).append( int2Str(Volume) );

	return H.toString();
    }

    /**
     * Any negative value is written as a lone "-" instead of its digits.
     */
    private String int2Str(int Val) {
	if ( Val< 0 )
	    return new String("-");
	return String.valueOf(Val);
    }
}
