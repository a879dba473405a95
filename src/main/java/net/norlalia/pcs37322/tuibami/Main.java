package net.norlalia.pcs37322.tuibami;

import java.awt.FileDialog;

/**
 * Tuibami is a program to pull stock price data from web pages.
 */
public class Main {
    // 全体で使うことにするので Main で初期化しデータを保持する。
    static AppProf appProf;

    // コントローラー
    static Control control;

    // want リスト
    static WantListModel wantListModel;

    // pullModel も同様
    static PullDataModel pullModel;

    // そして Broker 兼見栄え Main Window
    static MainView mainView;

    /**
     * Extension for want-list files; not applied to the dialog here.
     */
    private static final String DefaultExtension = "twf";
    private static FileDialog dlg;
    public Main() {

	// とりあえずプロファイルを読み込む。
	appProf = new AppProf();

	MainFrame mainframe = new MainFrame(); 

	// それぞれ wantListModel そして pullModel を生成する。
	// どちらも View を持たない generic なもので構築したので Control
	// からも操作できる。
	wantListModel = new WantListModel();
	// The pull model takes the want list as its source, so the want list is built first.
	pullModel = new PullDataModel(wantListModel);

	// View
	mainView = new MainView(mainframe, wantListModel, pullModel);

	// Control
	control = new Control(mainView, wantListModel, pullModel);

	// mainView を元にした MainFrame を出現させる。
	mainView.setVisible(true);

	// Tuibami は File ベースなので want list を選択する dialog も必要。
	dlg = new FileDialog(mainframe, "Tuibami : 対象銘柄リストファイルを選んで下さい");
    }

    /* 
     * 対象銘柄リストファイル名を以下の dlg で選択させて返す。
     *
     * @return 選択されたファイルのパス。キャンセル時は null
     */
    static String whichWantListFile() {
	// Blocks until the user picks or cancels, since FileDialog is modal.
	dlg.setMode(FileDialog.LOAD);
	dlg.show();
	
	// Cancel leaves getFile null; return null rather than a concatenated "nullnull".
	if (dlg.getFile() == null) {
	    return null;
	}

	return (dlg.getDirectory())+(dlg.getFile()); 
    }

    //Main method
    public static void main(String[] args) {
	new Main();
    }
}
