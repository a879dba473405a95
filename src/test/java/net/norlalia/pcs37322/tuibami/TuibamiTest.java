/*
 * Runs the program end to end through its own AWT window, checking what the grid, counters,
 * buttons and files under the home folder show after each job. One in-process quote server serves
 * every test, and the JVM's HTTP proxy properties send the program's requests to it. Before each
 * test, user.home points at a fresh temporary folder, so the profile and result files start
 * absent. Each test calls Main.main, waits for the MainFrame to show, fires buttons and menu items
 * by calling their listeners, and then reads the grid's JTable, the counter fields and the files.
 * The await and until helpers poll for up to about ten seconds, and every window is disposed after
 * each test so the next one cannot find a stale frame.
 */
package net.norlalia.pcs37322.tuibami;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import borland.jbcl.dataset.DataRow;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.view.SizeVector;
import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import quoteserver.QuoteServer;

/** The program's jobs, driven through its own window as Main builds it. */
class TuibamiTest {
    /**
     * Resolved against the working directory, so the tests must run from the project root; the
     * absolute form gives the file dialog a full directory.
     */
    static final Path Sample = Paths.get("stubs/quoteserver/sample.twf").toAbsolutePath();
    /**
     * Each entry is the first three grid cells joined by spaces, in the form rows() builds; 待
     * marks a stock that has not been pulled yet.
     */
    static final List<String> Waiting = List.of("待 1301 Kaiyo Fisheries", "待 6501 Denki Works",
            "待 7203 Jidosha Motors", "待 9999 Unknown Trading");
    /**
     * After a full run, 9999 is the one stock expected to end as failed.
     */
    static final List<String> Pulled = List.of("済 1301 Kaiyo Fisheries", "済 6501 Denki Works",
            "済 7203 Jidosha Motors", "失 9999 Unknown Trading");
    /**
     * Started once for the class and stopped in stopQuoteServer.
     */
    static HttpServer server;

    /**
     * JUnit gives each test its own new folder, which useTemporaryHome then makes the program's
     * home.
     */
    @TempDir Path home;

    @BeforeAll
    static void startQuoteServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // proxy setting.
        server = QuoteServer.start(0, Paths.get("stubs/quoteserver/quotes.txt"));
        // With these properties set, the program's HTTP requests for any host go to the local
        // server, which answers by path alone.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterAll
    static void stopQuoteServer() {
        server.stop(0);
    }

    @BeforeEach
    void useTemporaryHome() {
        // This must be set before start(), because the test at 153 writes a profile into this
        // folder before the program reads it.
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void closeWindows() {
        // Disposing every window, dialogs included, keeps showing() in later tests from returning
        // a window left over from this one.
        for (Window w : Window.getWindows()) w.dispose();
    }

    @Test
    void startOpensTheWindowFromTheDefaultProfile() throws Exception {
        MainFrame f = start();
        assertTrue(Files.isDirectory(home.resolve(".Tuibami")));
        assertEquals("Tuibami", f.getTitle());
        // These bounds and the column widths below are what the program uses when no profile file
        // exists.
        assertEquals(new Rectangle(10, 10, 320, 260), f.getBounds());
        assertEquals(List.of("経過", "Code", "銘柄"), captions(f));
        assertEquals(List.of(48, 48, 140), widths(f));
        for (String name : new String[] {"総数", "済", "残", "失敗"}) assertEquals("", counter(f, name));
        // No file is open yet, so none of the run controls can be used.
        assertFalse(f.BtnStart.isEnabled() || f.BtnPause.isEnabled() || f.BtnStop.isEnabled());
    }

    @Test
    void openFillsTheGridAndACancelledDialogChangesNothing() throws Exception {
        MainFrame f = start();
        open(f, Sample);
        assertEquals(Waiting, rows(f));
        List<Integer> ids = new ArrayList<>();
        TableDataSet data = Main.wantListModel.getDataSet();
        DataRow row = new DataRow(data);
        for (int i = 0; i < data.getRowCount(); i++) {
            data.getDataRow(i, row);
            ids.add(row.getInt("ID"));
        }
        // IDs are numbered from 0 in the order the stocks appear in the file.
        assertEquals(List.of(0, 1, 2, 3), ids);
        assertTrue(f.BtnStart.isEnabled());

        // A cancelled dialog must leave the grid and the Start button as they were.
        open(f, null);
        assertEquals(Waiting, rows(f));
    }

    @Test
    void startPullsEveryStockAndAppendsTheDaysPrices() throws Exception {
        MainFrame f = start();
        open(f, Sample);
        press(f.BtnStart);
        // Start turning enabled again is the sign that the run is over.
        until(f.BtnStart::isEnabled);
        assertEquals(Pulled, rows(f));
        // The counters are total, done, remaining and failed: 4 stocks, all 4 done (the failed one
        // included), 0 left and 1 failed.
        assertEquals(List.of("4", "4", "0", "1"), counters(f));
        assertTrue(f.BtnExit.isEnabled() && f.menuFileOpen.isEnabled() && f.menuFileExit.isEnabled());
        assertFalse(f.BtnPause.isEnabled() || f.BtnStop.isEnabled());
        // The failed stock writes no line, and the threads finish in any order, so the lines are
        // sorted before comparing.
        List<String> lines = new ArrayList<>(Files.readAllLines(resultFile()));
        lines.sort(null);
        // A value the day lacks is written as '-', as in 6501's open, high and low, and 6501's
        // volume is 0.
        assertEquals(List.of("1301,Kaiyo Fisheries,2450,2480,2430,2470,523000",
                "6501,Denki Works,-,-,-,1210,0",
                "7203,Jidosha Motors,3120,3185,3100,3150,12834000"), lines);

        // A worker's report leaves the cursor on the row the window had.
        WantListModel list = Main.wantListModel;
        list.first();
        list.next();
        // The cursor sits on row 1 (6501) while the report is about row 3 (9999), and update must
        // put the cursor back on 6501.
        list.update(new PullDataThr("Unknown Trading", "9999", "1", 3, null, null), PullDataThr.PrgWaiting);
        assertEquals("6501", list.getCurCode());
    }

    @Test
    void pauseHoldsTheRunningThreadsAndContLetsThemFinish() throws Exception {
        MainFrame f = start();
        open(f, Sample);
        // Holding the table keeps the threads from reporting their first step until Pause is in.
        synchronized (Main.wantListModel.getDataSet()) {
            press(f.BtnStart);
            press(f.BtnPause);
        }
        assertEquals("Cont.", f.BtnPause.getLabel());
        assertFalse(f.BtnStop.isEnabled());
        // With the default profile, all four stocks have a thread, and each one must reach the
        // pause wait in chkCtrl.
        until(() -> threadsHeldInPause() == 4);
        // Nothing has finished: 4 in total, 0 done, 4 remaining and 0 failed.
        assertEquals(List.of("4", "0", "4", "0"), counters(f));
        assertFalse(Files.exists(resultFile()));

        // The button now reads "Cont.", so pressing it resumes the held threads.
        press(f.BtnPause);
        until(f.BtnStart::isEnabled);
        assertEquals("Pause", f.BtnPause.getLabel());
        assertEquals(Pulled, rows(f));
        assertEquals(3, Files.readAllLines(resultFile()).size());
    }

    @Test
    void stopStartsNoFurtherStock() throws Exception {
        Files.createDirectories(home.resolve(".Tuibami"));
        // With a single pull thread, stocks go one at a time, so Stop can catch the run after its
        // first stock.
        Files.writeString(home.resolve(".Tuibami/Tuibami.prof"), "NumOfPullThread=1\n");
        MainFrame f = start();
        open(f, Sample);
        synchronized (Main.wantListModel.getDataSet()) {
            press(f.BtnStart);
            press(f.BtnStop);
        }
        until(f.BtnStart::isEnabled);
        assertEquals(List.of("済 1301 Kaiyo Fisheries", "待 6501 Denki Works",
                "待 7203 Jidosha Motors", "待 9999 Unknown Trading"), rows(f));
        // Only 1301 finished, so the counters read 1 done and 3 remaining.
        assertEquals(List.of("4", "1", "3", "0"), counters(f));
        assertTrue(f.BtnExit.isEnabled() && f.menuFileOpen.isEnabled());
        assertFalse(f.BtnPause.isEnabled() || f.BtnStop.isEnabled());
        // No result file is expected here, even though 1301 reached 済.
        assertFalse(Files.exists(resultFile()));
    }

    @Test
    void aboutShowsItsPartsAndOkClosesIt() throws Exception {
        MainFrame f = start();
        // The About item is fired from the event thread, so the test thread stays free to poll for
        // the box even if showing it blocks.
        EventQueue.invokeLater(() -> press(f.menuHelpAbout, f.menuHelpAbout.getActionListeners()));
        // Where it lands is not asserted: without a window manager, X11 may put the dialog back where
        // it was made when setResizable(false) follows pack().
        AboutBox box = await(() -> showing(AboutBox.class));
        assertTrue(box.label1.getText().startsWith("Tuibami"));
        assertTrue(box.label2.getText().startsWith("Ver."));
        assertEquals("author@mail.example", box.textField1.getText());
        Rectangle ok = box.button1.getBounds();
        // The OK button must lie at least 130 pixels down and end inside the panel.
        assertTrue(ok.y >= 130 && ok.y + ok.height <= box.Panel1.getHeight());

        press(box.button1);
        until(() -> !box.isShowing());
    }

    @Test
    void exitSavesTheWindowAndColumnsForTheNextStart() throws Exception {
        MainFrame f = start();
        f.setBounds(100, 80, 400, 300);
        f.gridControl1.setColumnWidth(1, 68);
        // Waiting for idle lets the new bounds and width settle before Exit reads them into the
        // profile.
        new Robot().waitForIdle();
        exit(() -> press(f.BtnExit));
        String profile = Files.readString(home.resolve(".Tuibami/Tuibami.prof"));
        assertTrue(profile.contains("MainFrameOrgX=100") && profile.contains("CodeColWidth=68"));

        MainFrame again = start();
        assertEquals(new Rectangle(100, 80, 400, 300), again.getBounds());
        // Only the Code column had its width changed, so only it carries the saved 68.
        assertEquals(List.of(48, 68, 140), widths(again));
        again.setLocation(30, 40);
        new Robot().waitForIdle();
        // This exercises the File > Exit menu path, where the earlier exit used the Exit button.
        exit(() -> press(again.menuFileExit, again.menuFileExit.getActionListeners()));
        assertTrue(Files.readString(home.resolve(".Tuibami/Tuibami.prof")).contains("MainFrameOrgX=30"));
    }

    // ---- driving the window

    static MainFrame start() throws Exception {
        // main returns while the window may not be showing yet, so the frame is polled for.
        Main.main(new String[0]);
        MainFrame f = await(() -> showing(MainFrame.class));
        new Robot().waitForIdle();
        return f;
    }

    /** Chooses file in the File > Open dialog, or cancels it when file is null. */
    static void open(MainFrame f, Path file) throws Exception {
        // An AWT FileDialog is modal and blocks the listener that shows it, so the menu action is
        // queued on the event thread instead of run here.
        EventQueue.invokeLater(() -> press(f.menuFileOpen, f.menuFileOpen.getActionListeners()));
        FileDialog dlg = await(() -> showing(FileDialog.class));
        EventQueue.invokeLater(() -> {
            if (file != null) dlg.setDirectory(file.getParent() + "/");
            dlg.setFile(file == null ? null : file.getFileName().toString());
            // Hiding the dialog ends its modal wait and hands the chosen file (or null for a
            // cancel) back to the menu action.
            dlg.setVisible(false);
        });
        // A cancel enables nothing, so there is nothing to wait on in that case.
        if (file != null) until(f.BtnStart::isEnabled);
        // Flushing the event queue lets the menu action finish before the caller reads the window.
        EventQueue.invokeAndWait(() -> {});
    }

    static void press(java.awt.Button b) {
        press(b, b.getActionListeners());
    }

    static void press(Object source, ActionListener[] listeners) {
        // Each listener runs on the calling thread and receives the same empty action command.
        for (ActionListener l : listeners) l.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
    }

    /** Runs an Exit action with System.exit turned into an exception. */
    @SuppressWarnings("removal")
    static void exit(Runnable action) {
        // checkPermission allows everything, so only System.exit is stopped, and its status
        // travels in the exception's message.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, action::run).getMessage());
        } finally {
            // The manager is removed in finally so it does not outlive this call even when the
            // assertion fails.
            System.setSecurityManager(null);
        }
    }

    // ---- reading the window

    static JTable table(MainFrame f) {
        return (JTable) f.gridControl1.getViewport().getView();
    }

    static List<String> captions(MainFrame f) {
        List<String> l = new ArrayList<>();
        for (int c = 0; c < table(f).getColumnCount(); c++) l.add(table(f).getColumnName(c));
        return l;
    }

    static List<Integer> widths(MainFrame f) {
        SizeVector sizes = f.gridControl1.getColumnSizes();
        return List.of(sizes.getSize(0), sizes.getSize(1), sizes.getSize(2));
    }

    static List<String> rows(MainFrame f) throws Exception {
        // The grid copies the table in a task queued on the event thread, so the queue is flushed
        // first so that the copy is current.
        EventQueue.invokeAndWait(() -> {});
        List<String> l = new ArrayList<>();
        JTable t = table(f);
        for (int r = 0; r < t.getRowCount(); r++) l.add(t.getValueAt(r, 0) + " " + t.getValueAt(r, 1) + " " + t.getValueAt(r, 2));
        return l;
    }

    /** The field shown under a counter's label. */
    static String counter(MainFrame f, String name) {
        // Each counter's label is followed directly by its field in panel3's component order,
        // which the lookup at i + 1 relies on.
        List<Component> cells = Arrays.asList(f.panel3.getComponents());
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i) instanceof Label && ((Label) cells.get(i)).getText().equals(name)) {
                return ((TextField) cells.get(i + 1)).getText();
            }
        }
        throw new AssertionError("no counter " + name);
    }

    static List<String> counters(MainFrame f) {
        return List.of(counter(f, "総数"), counter(f, "済"), counter(f, "残"), counter(f, "失敗"));
    }

    /** The sample quotes' day, 12/11, falls in this year; in January, in the last. */
    Path resultFile() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        // In January of year Y the sample day lies in Y-1, so the file name becomes Y-1 followed
        // by 1211.
        int year = now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : 0);
        return home.resolve(".Tuibami/" + year + "1211");
    }

    static long threadsHeldInPause() {
        // Counts the threads parked in a WAITING state with chkCtrl on their stack, which is where
        // paused pull threads wait.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey().getState() == Thread.State.WAITING)
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(s -> s.getMethodName().equals("chkCtrl")))
                .count();
    }

    static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Returns the first matching window that is showing, or null so that await keeps
            // polling.
            if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        }
        return null;
    }

    static <T> T await(Supplier<T> found) throws InterruptedException {
        // 500 tries, 20 ms apart, give up after about ten seconds.
        for (int i = 0; i < 500; i++) {
            T t = found.get();
            if (t != null) return t;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // A false result is turned into null so that await keeps trying.
        await(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }
}
