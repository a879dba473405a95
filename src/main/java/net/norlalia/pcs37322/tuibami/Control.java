/*
 * Observes MainView and turns its Integer codes into model calls: Start reinitialises the want
 * list and then starts the pull model, while Pause, Continue and Stop go to the pull model.
 * OpenNewFile hands the user's chosen file to the want list.
 */
package net.norlalia.pcs37322.tuibami;

import java.util.Observable;
import java.util.Observer;

/**
 * コントロール Class。コマンドを受け付け、振り分ける prototype 用本体Class
 */
class Control implements Observer {
    private MainView mainView;
    private WantListModel wantModel;
    private PullDataModel pullModel;

    Control(MainView mview, WantListModel wlm, PullDataModel pdlm) {
	mainView=mview;
	wantModel=wlm;
	pullModel=pdlm;
	mview.addObserver(this);
    }

    public void update(Observable o, Object arg) {
	if (o instanceof MainView) {
	    // The argument is unboxed, so a null or non-Integer argument throws.
	    switch ( (Integer) arg ) {
	    case MainView.BtnStartClicked:
		wantModel.initAtStart();
		pullModel.start();
		break;
	    case MainView.BtnPauseClicked:
		pullModel.pause();
		break;
	    case MainView.BtnContClicked:
		pullModel.cont();
		break;
	    case MainView.BtnStopClicked:
		pullModel.stop();
		break;
	    case MainView.OpenNewFile:
		wantModel.newFile(mainView.getUserChoicedFile());
		break;
	    default:
		break;
	    }
	}
    }
}
