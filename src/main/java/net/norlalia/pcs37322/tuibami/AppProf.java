/*
 * Holds the application settings as Properties layered over a static table of defaults. A second
 * static table records whether each known key holds an int or a String. The constructor creates
 * the profile directory under user.home if it is missing, builds the file path and loads any saved
 * values over the defaults. The typed getters and setters check the key against the type table
 * first, so an unknown key or a wrong type is rejected before the value is read or written, and
 * save writes the current values back to the same file.
 */
package net.norlalia.pcs37322.tuibami;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * プロパティのセットアップ・管理をするクラスです。
 * キーと型の管理・デフォルトプロパティ、プロファイルファイル等の
 * 管理を一箇所で行ないます。
 */
public class AppProf extends Properties {
    // === フレーム等の大きさ ===
    /** MainFrameの初期表示位置(X) */
    public static final String KeyMainFrameOrgX = "MainFrameOrgX";
    /** MainFrameの初期表示位置(Y) */
    public static final String KeyMainFrameOrgY = "MainFrameOrgY";
    /** MainFrameの初期横サイズ */
    public static final String KeyMainFrameWidth = "MainFrameWidth";
    /** MainFrameの初期縦サイズ */
    public static final String KeyMainFrameHight = "MainFrameHight";
    /** GridControlのステータス欄の横幅 */
    public static final String KeyStatColWidth = "StatColWidth";
    /** GridControlの銘柄コード欄の横幅 */
    public static final String KeyCodeColWidth = "CodeColWidth";
    /** GridControlの銘柄名欄の横幅 */
    public static final String KeyNameColWidth = "NameColWidth";
    // === GridControlの横幅ここまで ===
    /** 同時に取得を行なうスレッド数 */
    public static final String KeyNPullThread = "NumOfPullThread";
    /** 取得結果(株価データ)を保管するためのディレクトリ名 */
    public static final String KeyResultDataDir = "ResultDataDir";
    /** データ型定義：int */
    public static final int IntT = 0;
    /** データ型定義：String */
    public static final int StrT = 1;

    /**
     * The profile path is user.home, a separator, AppDirName, a separator, then this name.
     */
    private static final String FileNameSeed = "Tuibami.prof";
    private static final String FileHead = "Profile for \"Tuibami\"";
    private static final String AppDirName = ".Tuibami";

    /**
     * Passed to super as defaults, so getProperty falls back to these strings for any key that the
     * loaded file lacks; each value is parsed only when it is read.
     */
    private static final Properties DefProf = new Properties();
    /**
     * Maps each key to IntT or StrT; only keys present here are accepted by getInt, getString,
     * setInt and setString.
     */
    private static final Hashtable DefTypeProf = new Hashtable();

    static {
	Integer I = new Integer(IntT);
	Integer S = new Integer(StrT);

	DefProf.put(KeyMainFrameOrgX, "10");
	DefTypeProf.put(KeyMainFrameOrgX, I);

	DefProf.put(KeyMainFrameOrgY, "10");
	DefTypeProf.put(KeyMainFrameOrgY, I);

	DefProf.put(KeyMainFrameWidth, "320");
	DefTypeProf.put(KeyMainFrameWidth, I);

	DefProf.put(KeyMainFrameHight, "260");
	DefTypeProf.put(KeyMainFrameHight, I);

	DefProf.put(KeyStatColWidth, "48");
	DefTypeProf.put(KeyStatColWidth, I);

	DefProf.put(KeyCodeColWidth, "48");
	DefTypeProf.put(KeyCodeColWidth, I);

	DefProf.put(KeyNameColWidth, "140");
	DefTypeProf.put(KeyNameColWidth, I);

	DefProf.put(KeyNPullThread, "12");
	DefTypeProf.put(KeyNPullThread, I);
	
	// The default result directory has the same name as the profile directory, so by default the
	// day files from DataStore sit beside the profile file.
	DefProf.put(KeyResultDataDir, AppDirName);
	DefTypeProf.put(KeyResultDataDir, S);
    }

    private String FileName;

    AppProf() {
	super(DefProf);

	// The result of mkBaseDir is ignored; if the directory cannot be made, load fails to open the
	// file and only the defaults apply.
	if (!existBaseDir())
	    mkBaseDir();

	FileName = mkFilename();
	load();
    }
    
    /** 
     * プロパティファイルからロード
     *
     * @return 成功した場合true
     */
    public boolean load() {
	// When the file is missing, for example on a first run, this returns false and the defaults
	// stay in effect.
	try (FileInputStream in = new FileInputStream(FileName)) {
	    load( in );
	} catch (IOException e) {
	    return false;
	}

	return true;
    }

    /** 
     * プロパティファイルへセーブ
     *
     * @return 成功した場合true
     */
    public boolean save() {
	try (FileOutputStream out = new FileOutputStream(FileName)) {
	    // Properties.save swallows IOExceptions, so failures while writing are not reported; only
	    // failure to open or close the file returns false.
	    save( out, FileHead );
	} catch (IOException e) {
	    return false;
	}

	return true;
    }

    /**
     * For example, the default "320" under KeyMainFrameWidth yields 320; a non-numeric value from
     * an edited file makes Integer.valueOf throw NumberFormatException.
     */
    int getInt(String Key) throws Exception {
	Integer I = (Integer) DefTypeProf.get(Key);
	if ( I == null )
	    throw new Exception("Cant find key: "+Key
				+"  [AppProf.getInt(String)]");
	else if ( I.intValue() != IntT )
	    throw new Exception("Type missmatch  [AppProf.getInt(String)]");

	// Every key in DefTypeProf also has a default in DefProf, so getProperty returns a string
	// here.
	return Integer.valueOf( getProperty(Key) ).intValue();
    }

    String getString(String Key) throws Exception {
	Integer I = (Integer) DefTypeProf.get(Key);
	if ( I == null )
	    throw new Exception("Cant find key: "+Key
				+"  [AppProf.getString(String)]");
	else if ( I.intValue() != StrT )
	    throw new Exception("Type missmatch  [AppProf.getString(String)]");

	return getProperty(Key);
    }

    /**
     * Returns false and changes nothing for an unknown key or a non-int key; otherwise it stores
     * the value as a decimal string, for example 400 as "400", which getInt parses back.
     */
    boolean setInt(String Key, int IntPara) {
	Integer I = (Integer) DefTypeProf.get(Key);
	if ((I == null) || (I.intValue() != IntT))
	    return false;

	put(Key, Integer.toString(IntPara));
	return true;
    }

    /**
     * Properties is a Hashtable, so a null Para makes put throw NullPointerException.
     */
    boolean setString(String Key, String Para) {
	Integer I = (Integer) DefTypeProf.get(Key);
	if ((I == null) || (I.intValue() != StrT))
	    return false;

	put(Key, Para);
	return true;
    }

    /** ***************** Private methods ****************** */
    /** プロファイルファイル名獲得 */
    private String mkFilename() {
	// Built from mkAppDirName, so the file always lies in the directory that existBaseDir and
	// mkBaseDir check.
	StringBuffer B = new StringBuffer( mkAppDirName() );
	B.append( System.getProperty("file.separator") );
	B.append( FileNameSeed );

	return B.toString();
    }

    /** プロファイル格納ディレクトリの存在チェック */
    private boolean existBaseDir() {
	File F = new File( mkAppDirName() );
	return F.exists();
    }

    /** プロファイル格納ディレクトリ作成 */
    private boolean mkBaseDir() {
	// mkdirs also creates any missing parent directories.
	File F = new File( mkAppDirName() );
	if ( F.exists() )
	    return true;
	else
	    return F.mkdirs();
    }

    /** プロファイル格納ディレクトリ名獲得 */
    private String mkAppDirName() {
	StringBuffer B = new StringBuffer( System.getProperty("user.home") );
	B.append( System.getProperty("file.separator") );
	B.append( AppDirName );

	return B.toString();
    }

}
