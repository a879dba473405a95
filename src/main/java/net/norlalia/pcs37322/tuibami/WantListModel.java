/*
 * Holds a TableDataSet of entries loaded by newFile from a WantListFile, and reports changes to
 * its observers by passing one of the int codes below as an Integer. initAtStart rebuilds the
 * MeigaraProf list from the rows and puts every status label back to the default; update then
 * takes PullDataThr progress reports, moves the reporting row's label through its stages and
 * counts finished and failed rows in Statistics. update and initAtStart both lock the data set, so
 * a progress report never lands in the middle of a reset. first, next, inBounds and the getCur
 * methods let callers walk the cursor row by row.
 */
package net.norlalia.pcs37322.tuibami;

import borland.jbcl.dataset.Column;
import borland.jbcl.dataset.DataRow;
import borland.jbcl.dataset.TableDataSet;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class WantListModel extends Observable implements Observer {
	/**
	 * Codes passed to observers by notify; BeginChange and EndChange bracket the bulk label reset
	 * in initAtStart, and ChgStatist follows each change to Statistics.
	 */
	static final int NewSetLoaded = 1; // フォルダのファイルセットロード完了
	static final int BeginChange = 11; // 名柄追加の開始
	static final int EndChange = 12; // 名柄追加の終了
	static final int ChgStatist = 13; // 統計値の変化を通知

	static final String ColNameStat = "stat";
	static final String ColNameCode = "code";
	static final String ColNameName = "name";
	static final String ColNameID = "ID";
	static final String ColNameMarketCode = "marketCode";
	static final String ColNameMarketName = "marketName";

	/**
	 * Labels written into the stat column, one per progress stage; StatLblDefault is both the
	 * column default and the value initAtStart restores.
	 */
	private static final String StatLblWait = "待";
	private static final String StatLblOpen = "接";
	private static final String StatLblRead = "読";
	private static final String StatLblParse = "解";
	private static final String StatLblRec = "録";
	private static final String StatLblOver = "済";
	private static final String StatLblError = "失";
	private static final String StatLblDefault = StatLblWait;

	class Statistics implements Statist {
		/**
		 * getOver counts failed rows as well as finished ones: after reset(10), three incOver and
		 * two incError leave remain 5, error 2, so getOver returns 5.
		 */
		private int amount, remain, error;

		Statistics() {
			error = 0; remain = 0; amount = 0;
		}

		public int getAmount() { return amount; }
		public int getRemain() { return remain; }
		public int getOver() { return amount - remain; }
		public int getError() { return error; }

		void reset(int num_total) {
			amount = num_total;
			remain = num_total;
			error = 0;
		}

		/**
		 * Synchronized so that overlapping update calls do not lose a decrement of remain.
		 */
		synchronized void incOver() {
			--remain;
		}

		synchronized void incError() {
			++error;
			--remain;
		}
	}

	/**
	 * Reset by initAtStart and changed only by update.
	 */
	Statistics statist;

	private String code;
	private String fileName;
	private TableDataSet dataSet;
	/**
	 * Rebuilt from scratch by initAtStart and read through getMeigaraList.
	 */
	private Vector meigaraArray = new Vector();

	public WantListModel() {
		try {
			// The data set must exist before jbInit, which installs its columns.
			dataSet = new TableDataSet();
			jbInit();
			fileName = null;
			statist = new Statistics();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//----------------------------------------------------
	// 名柄ノートの途中経過情報を受取って統計情報を更新する
	//----------------------------------------------------
	public void update(Observable obj, Object arg) {
		if(obj instanceof PullDataThr) {
			int rowID;
			DataRow row;

			try {
				rowID = ((PullDataThr)obj).getID();
				row = new DataRow(dataSet);
			}
			catch(Exception e) {
				System.err.println(e);
				return;
			}
			// Holds the same lock as initAtStart, so a label change cannot interleave with the
			// reset loop.
			synchronized(dataSet) {
				try {
					// The caller's cursor position is copied first, so it can be restored once the
					// reporting row has been edited.
					DataRow current = new DataRow(dataSet); //現在の行を複製
					dataSet.getDataRow(current);
					dataSet.getDataRow(rowID, row);
					// Moves the cursor onto the row with the matching ID, so that updateRow writes
					// to that row.
					dataSet.locate(row, 32); // 該当のIDを持つ行に移動
					// Any code other than PrgOpen to PrgOver or PrgError leaves the label
					// untouched, but the row is still written back below.
					switch((Integer)arg) {
					case PullDataThr.PrgOpen : // 接続
						row.setString(ColNameStat, StatLblOpen);
						break;
					case PullDataThr.PrgRead : // 読込
						row.setString(ColNameStat, StatLblRead);
						break;
					case PullDataThr.PrgParse : // 解析
						row.setString(ColNameStat, StatLblParse);
						break;
					case PullDataThr.PrgRecord : // 記録
						row.setString(ColNameStat, StatLblRec);
						break;
					case PullDataThr.PrgOver : // 完了
						row.setString(ColNameStat, StatLblOver);
						statist.incOver();
						// Observers get ChgStatist while this thread still holds the data set
						// lock.
						notify(ChgStatist);
						break;
					case PullDataThr.PrgError : // 失敗
						row.setString(ColNameStat, StatLblError);
						statist.incError();
						notify(ChgStatist);
						break;
					default :
						break;
					}
					dataSet.updateRow(row);
					// Puts the cursor back where the caller had it.
					dataSet.locate(current, 32); // 元の行に戻る
				}
				catch(Exception e) {
					System.err.println(e);
				}
			}
		}
	}

	void newFile(String fNm) {
		fileName = new String(fNm);
		try {
			int i = 0;
			// Clears the old rows before reading the new file.
			dataSet.empty();
			WantListFile wlFile = new WantListFile(fileName);
			while(wlFile.next()) {
				DataRow row = new DataRow(dataSet);
				row.setDefaultValues();
				row.setString(ColNameCode, wlFile.getCode());
				row.setString(ColNameName, wlFile.getName());
				row.setInt(ColNameMarketCode, wlFile.getMarket());
				// IDs run 0, 1, 2 in file order, and update looks a row up by the ID that
				// PullDataThr reports.
				row.setInt(ColNameID, i);
				dataSet.addRow(row);
				++i;
			}
		} catch(Exception e) {
			System.err.println(e);
		}
		// Sent even when reading failed partway; observers then see only the rows added before the
		// failure.
		notify(NewSetLoaded);
	}

	TableDataSet getDataSet() {
		return dataSet;
	}

	Enumeration getMeigaraList() {
		return meigaraArray.elements();
	}

	//----------------------------------------------------
	//	常にTuibamiNoteの初期状態にあたるルーチン
	//----------------------------------------------------
	void initAtStart() {
		meigaraArray.removeAllElements();

		DataRow row;
		try {
			row = new DataRow(dataSet);
		} catch(Exception e) {
			System.err.println(e);
			return;
		}
		// The counters start from the row count, so remain reaches 0 once every row has reported
		// PrgOver or PrgError.
		statist.reset(getNumMeigara());
		notify(ChgStatist);
		synchronized(dataSet) {
			notify(BeginChange);
			try {
				dataSet.first();
				do {
					dataSet.getDataRow(row);
					MeigaraProf m = new MeigaraProf(
								row.getString(ColNameName),
								row.getString(ColNameCode),
								String.valueOf(row.getInt(ColNameMarketCode)),
								row.getInt(ColNameID) );
					meigaraArray.addElement(m);
					// A row is written back only when its label differs from the default.
					if(!row.getString(ColNameStat).equals(StatLblDefault)) { // さっきの実行状態を消す
						row.setString(ColNameStat, StatLblDefault);
						dataSet.updateRow(row);
					}
				} while(dataSet.next());
				// Leaves the cursor on the first row for callers that walk the table with next.
				dataSet.first();
			} catch(Exception e) {
				System.err.println(e);
			}
			notify(EndChange);
		}
	}

	//========================================================
	//	TuibamiNoteの補佐的な機能群。
	//========================================================
	boolean first() {
		try {
			dataSet.first();
		} catch(borland.jbcl.dataset.DataSetException e) {
			System.err.println(e);
			return false;
		}
		return true;
	}

	boolean next() {
		try {
			// false means either the end of the rows or a printed error; the caller cannot tell
			// which.
			return dataSet.next();
		} catch(borland.jbcl.dataset.DataSetException e) {
			System.err.println(e);
			return false;
		}
	}

	boolean inBounds() {
		try {
			return dataSet.inBounds();
		} catch(borland.jbcl.dataset.DataSetException e) {
			System.err.println(e);
			return false;
		}
	}

	//----------------------------------------------------
	//	モデルが持っている銘柄の数
	//----------------------------------------------------
	int getNumMeigara() {
		// On failure the count stays 0.
		int ret = 0;
		try {
			ret = dataSet.getRowCount();
		}
		catch(Exception e) {
			System.err.println(e);
		}

		return ret;
	}

	//----------------------------------------------------
	//	カレントなRow内の"銘柄コード"を得る
	//----------------------------------------------------
	String getCurCode() throws Exception {
		try {
			DataRow row = new DataRow(dataSet);
			dataSet.getDataRow(row);
			return row.getString(ColNameCode);
		} catch(borland.jbcl.dataset.DataSetException e) {
			// Data set errors reach the caller unchanged, unlike in first and next.
			throw e;
		}
	}

	//----------------------------------------------------
	//	カレントなRow内の"市場区分"を得る（現在は常に空文字）
	//----------------------------------------------------
	String getCurMarket() {
		return "";
	}

	//----------------------------------------------------
	//	カレントなRow内の"ID"を得る
	//----------------------------------------------------
	int getCurRowID() throws Exception {
		try {
			DataRow row = new DataRow(dataSet);
			dataSet.getDataRow(row);
			return row.getInt(ColNameID);
		} catch(borland.jbcl.dataset.DataSetException e) {
			throw e;
		}
	}

	private void jbInit() throws Exception {
		// Rows cannot be deleted from the table.
		dataSet.setEnableDelete(false);
		Column[] col = new Column[6];
		try {
			col[0] = new Column(ColNameStat,"経過",16);
			col[0].setDefault(StatLblDefault);		// 初期状態
			col[0].setEditable(false);
			col[0].setRowId(false);
			col[0].setSearchable(false);
			col[0].setAlignment(50);
			col[1] = new Column(ColNameCode,"Code", 16);
			col[1].setDefault("-1");
			col[1].setEditable(false);
			col[1].setRowId(false);
			col[1].setSearchable(true);
			col[1].setAlignment(50);
			col[2] = new Column(ColNameName,"銘柄",16);
			col[2].setDefault("");
			col[2].setEditable(false);
			col[2].setRowId(false);
			col[2].setSearchable(true);
			col[2].setAlignment(49);
			col[3] = new Column(ColNameID,"RowID", 4);
			col[3].setDefault("-1");
			col[3].setEditable(false);
			// Only the ID column is marked as the row id.
			col[3].setRowId(true);
			col[3].setSearchable(true);
			col[3].setVisible(0);
			col[4] = new Column(ColNameMarketCode,"", 4);
			col[4].setDefault("-1");
			col[4].setEditable(false);
			col[4].setRowId(false);
			col[4].setSearchable(false);
			col[4].setVisible(0);
			col[5] = new Column(ColNameMarketName,"市場",16);
			col[5].setDefault("-1");
			col[5].setEditable(false);
			col[5].setRowId(false);
			col[5].setSearchable(false);
			col[5].setVisible(0);
		} catch(Exception e) {
			System.err.println(e);
		}

		dataSet.setColumns(col);
	}

	private synchronized void notify(int what) {
		Integer arg = Integer.valueOf(what);
		// setChanged is needed because notifyObservers does nothing unless the changed flag is
		// set.
		setChanged();
		notifyObservers(arg);
	}
}
