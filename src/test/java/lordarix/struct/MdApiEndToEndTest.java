/*
 * Drives the market-data API end to end against the qdfront process in the working folder. The
 * tests start that process on a loopback port and feed it ticks through its standard input. One
 * shared front serves most tests. Each test creates its APIs through create, which gives each API
 * its own flow folder under a temporary directory and records it so that releaseApis can release
 * it afterwards. A Recorder registered as the callback handler queues each callback under a name,
 * and the tests block on those queues for up to ten seconds each.
 */
package lordarix.struct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The API's calls and callbacks, through CQdFtdcMduserApi as a caller uses it, against the
 * qdfront stand-in that the build puts in target/native, the tests' working folder.
 */
class MdApiEndToEndTest {

    /**
     * The front is started with these values, the login tests send them, and the login response is
     * checked to carry the same trading day, broker and user.
     */
    private static final String BROKER = "9999";
    private static final String USER = "user1";
    private static final String PASSWORD = "secret";
    private static final String TRADING_DAY = "20261217";

    /**
     * Started once in startFront and shared by every test except the heartbeat test, which needs
     * its own process to suspend and kill.
     */
    private static Front front;

    /**
     * A new temporary folder for each test, holding the flow folders of the APIs that test
     * creates.
     */
    @TempDir
    File flowRoot;

    /**
     * Each API a test creates, for releaseApis to release after the test.
     */
    private final List<CQdFtdcMduserApi> opened = new ArrayList<>();

    /** qdfront on a free loopback port; ticks are written to its standard input. */
    static final class Front {
        final Process process;
        final String address;
        final Writer ticks;

        Front() throws Exception {
            int port;
            // Binding port 0 lets the system pick a free port. The probe socket is closed again
            // before qdfront starts, so that qdfront can bind the port.
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            // qdfront gets the port and the login values as arguments. Its error output goes to
            // the test's own, so its messages show in the test log.
            process = new ProcessBuilder(new File("qdfront").getAbsolutePath(), String.valueOf(port), BROKER, USER,
                    PASSWORD, TRADING_DAY).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            address = "tcp://127.0.0.1:" + port;
            ticks = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            // Tries to connect every 50 ms for up to 10 seconds, which waits until qdfront
            // listens. The first successful connection returns at once, and after the deadline the
            // last connect failure is thrown.
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (true) {
                try (Socket listening = new Socket("127.0.0.1", port)) {
                    return;
                } catch (IOException notYet) {
                    if (System.nanoTime() > deadline) throw notYet;
                    Thread.sleep(50);
                }
            }
        }

        /**
         * Each tick is one line of space-separated Name=Value pairs. Flushing after each line
         * hands the line to qdfront before the test waits for the callback.
         */
        void tick(String line) throws IOException {
            ticks.write(line + "\n");
            ticks.flush();
        }

        /**
         * SIGSTOP freezes the process without closing its sockets, so the client meets silence
         * rather than a disconnect. This relies on a kill command being present.
         */
        void suspend() throws Exception {
            new ProcessBuilder("kill", "-STOP", String.valueOf(process.pid())).start().waitFor();
        }

        /**
         * On a process that has already ended, destroyForcibly has no effect and waitFor returns
         * at once, so calling stop twice, as the heartbeat test does, is fine.
         */
        void stop() throws InterruptedException {
            process.destroyForcibly().waitFor();
        }
    }

    /** Records each callback, by name, with its arguments. */
    static final class Recorder extends CQFtdcMdSpiAdapter {
        /**
         * One queue per callback name, made on first use by either record or next. A callback that
         * arrives before the test waits for it is kept, and concurrent collections let recording
         * and waiting run on different threads.
         */
        private final Map<String, BlockingQueue<Object[]>> events = new ConcurrentHashMap<>();

        private BlockingQueue<Object[]> queue(String name) {
            return events.computeIfAbsent(name, n -> new LinkedBlockingQueue<>());
        }

        private void record(String name, Object... args) {
            queue(name).add(args);
        }

        /**
         * Takes the oldest event of that name, waiting up to 10 seconds, and fails the test with
         * "no <name> in time" if none comes. The arguments keep the order given to record, so
         * index 1 of a login event is its CQdFtdcRspInfoField.
         */
        Object[] next(String name) throws InterruptedException {
            Object[] event = queue(name).poll(10, TimeUnit.SECONDS);
            assertNotNull(event, "no " + name + " in time");
            return event;
        }

        CQdFtdcDepthMarketDataField nextTick() throws InterruptedException {
            // A tick event's only argument is the depth record.
            return (CQdFtdcDepthMarketDataField) next("tick")[0];
        }

        @Override
        public void OnFrontConnected() {
            record("connected");
        }

        @Override
        public void OnFrontDisconnected(int nReason) {
            record("disconnected", nReason);
        }

        @Override
        public void OnHeartBeatWarning(int nTimeLapse) {
            record("heartbeat", nTimeLapse);
        }

        @Override
        public void OnRspUserLogin(CQdFtdcRspUserLoginField pRspUserLogin, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
            record("login", pRspUserLogin, pRspInfo, nRequestID, bIsLast);
        }

        @Override
        public void OnRspUserLogout(CQdFtdcRspUserLogoutField pUserLogout, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
            record("logout", pUserLogout, pRspInfo, nRequestID, bIsLast);
        }

        @Override
        public void OnRspError(CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
            record("error", pRspInfo, nRequestID, bIsLast);
        }

        @Override
        public void OnRspSubMarketData(CQdFtdcSpecificInstrumentField pSpecificInstrument, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
            record("sub", pSpecificInstrument, pRspInfo, nRequestID, bIsLast);
        }

        @Override
        public void OnRspUnSubMarketData(CQdFtdcSpecificInstrumentField pSpecificInstrument, CQdFtdcRspInfoField pRspInfo, int nRequestID, boolean bIsLast) {
            record("unsub", pSpecificInstrument, pRspInfo, nRequestID, bIsLast);
        }

        @Override
        public void OnRtnDepthMarketData(CQdFtdcDepthMarketDataField pDepthMarketData) {
            record("tick", pDepthMarketData);
        }
    }

    @BeforeAll
    static void startFront() throws Exception {
        front = new Front();
    }

    @AfterAll
    static void stopFront() throws InterruptedException {
        front.stop();
    }

    /**
     * The last test shows that Release throws IllegalArgumentException on an API that is already
     * released. An API the test released itself is therefore skipped instead of failing the
     * cleanup.
     */
    @AfterEach
    void releaseApis() {
        for (CQdFtdcMduserApi api : opened) {
            try {
                api.Release();
            } catch (IllegalArgumentException alreadyReleased) {
                // the test released it
            }
        }
    }

    private CQdFtdcMduserApi create() {
        // The folder is named by how many APIs this test has opened so far, so the first is flow0,
        // the next flow1, and no two APIs in a test share one.
        CQdFtdcMduserApi api = CQdFtdcMduserApi.CreateFtdcMduserApi(new File(flowRoot, "flow" + opened.size()).getPath() + "/");
        opened.add(api);
        return api;
    }

    /** An API connected to the front, logged in when asked. */
    private CQdFtdcMduserApi connect(Recorder spi, boolean logIn) throws Exception {
        // Handler and front are registered before Init, and login waits until the connected
        // callback has come.
        CQdFtdcMduserApi api = create();
        api.RegisterSpi(spi);
        api.RegisterFront(front.address);
        api.Init();
        spi.next("connected");
        // Element 1 of the login event is the response info. ErrorID 0 means the login was
        // accepted.
        if (logIn) assertEquals(0, ((CQdFtdcRspInfoField) logIn(api, spi, PASSWORD, 1)[1]).ErrorID);
        return api;
    }

    private static Object[] logIn(CQdFtdcMduserApi api, Recorder spi, String password, int requestID) throws Exception {
        CQdFtdcReqUserLoginField request = new CQdFtdcReqUserLoginField();
        request.BrokerID = BROKER;
        request.UserID = USER;
        request.Password = password;
        // A return of 0 means the request went out. The answer comes later as the login callback.
        assertEquals(0, api.ReqUserLogin(request, requestID));
        return spi.next("login");
    }

    @Test
    void createMakesTheFlowFolderAndGivesAHandleAndTheVersion() {
        File flow = new File(flowRoot, "a/b/flow");
        CQdFtdcMduserApi api = CQdFtdcMduserApi.CreateFtdcMduserApi(flow.getPath() + "/");
        opened.add(api);
        // Creating the API makes the whole missing path a/b/flow, not only the last folder.
        assertTrue(flow.isDirectory());
        assertNotEquals(0, api.getNativePtr());
        // The overload without a flow path also gives a nonzero handle.
        CQdFtdcMduserApi noFlowPath = CQdFtdcMduserApi.CreateFtdcMduserApi();
        opened.add(noFlowPath);
        assertNotEquals(0, noFlowPath.getNativePtr());
        assertFalse(CQdFtdcMduserApi.GetApiVersion().isEmpty());
    }

    @Test
    void connectWarnsWhenTheFrontFallsSilentAndDisconnectsWhenItGoes() throws Exception {
        // Its own front, because suspending and killing the shared one would break the other
        // tests.
        Front own = new Front();
        try {
            Recorder spi = new Recorder();
            CQdFtdcMduserApi api = create();
            api.RegisterSpi(spi);
            api.RegisterFront(own.address);
            api.Init();
            spi.next("connected");
            // While suspended, the front stops answering but keeps the connection, so the API
            // reports a heartbeat warning with a positive time lapse.
            own.suspend();
            assertTrue((Integer) spi.next("heartbeat")[0] > 0);
            // Killing the process closes the connection, which the API reports with a nonzero
            // reason.
            own.stop();
            assertNotEquals(0, spi.next("disconnected")[0]);
        } finally {
            // Stops the front even when an assertion fails. On the normal path it has already
            // ended.
            own.stop();
        }
    }

    @Test
    void connectThroughTheNameServer() throws Exception {
        Recorder spi = new Recorder();
        CQdFtdcMduserApi api = create();
        api.RegisterSpi(spi);
        // The shared front's address is given as a name server here, and connecting and logging in
        // work the same way through it.
        api.RegisterNameServer(front.address);
        api.Init();
        spi.next("connected");
        assertEquals(0, ((CQdFtdcRspInfoField) logIn(api, spi, PASSWORD, 1)[1]).ErrorID);
    }

    @Test
    void logInRefusesAWrongPasswordThenLogsInAndOut() throws Exception {
        Recorder spi = new Recorder();
        CQdFtdcMduserApi api = connect(spi, false);

        // Request id 3 comes back as element 2 of the event, which ties the refusal to this
        // request.
        Object[] refused = logIn(api, spi, "wrong", 3);
        CQdFtdcRspInfoField refusal = (CQdFtdcRspInfoField) refused[1];
        assertNotEquals(0, refusal.ErrorID);
        assertFalse(refusal.ErrorMsg.isEmpty());
        assertEquals(3, refused[2]);

        Object[] accepted = logIn(api, spi, PASSWORD, 4);
        CQdFtdcRspUserLoginField login = (CQdFtdcRspUserLoginField) accepted[0];
        assertEquals(0, ((CQdFtdcRspInfoField) accepted[1]).ErrorID);
        assertEquals(4, accepted[2]);
        // bIsLast is true, so the login answer is a single response.
        assertEquals(true, accepted[3]);
        assertEquals(TRADING_DAY, login.TradingDay);
        assertEquals(BROKER, login.BrokerID);
        assertEquals(USER, login.UserID);
        // LoginTime must be hh:mm:ss. The actual value is the failure message.
        assertTrue(login.LoginTime.matches("\\d\\d:\\d\\d:\\d\\d"), login.LoginTime);
        assertNotEquals(0, login.SessionID);
        assertEquals(1, login.FrontID);
        // After the login, GetTradingDay gives the same day as the login response.
        assertEquals(TRADING_DAY, api.GetTradingDay());

        // The logout request is built from broker and user with the response record type. The
        // answer echoes both values and request id 5.
        assertEquals(0, api.ReqUserLogout(new CQdFtdcRspUserLogoutField(BROKER, USER), 5));
        Object[] logout = spi.next("logout");
        assertEquals(BROKER, ((CQdFtdcRspUserLogoutField) logout[0]).BrokerID);
        assertEquals(USER, ((CQdFtdcRspUserLogoutField) logout[0]).UserID);
        assertEquals(5, logout[2]);
    }

    @Test
    void subscribeAnswersEachInstrumentThenSendsItsLatestAndEachNewTickWithEveryField() throws Exception {
        // This tick is written before this test connects, so the front holds it as sub1's latest
        // and sends it once sub1 is subscribed.
        front.tick("InstrumentID=sub1 ExchangeID=SHFE LastPrice=10.5");
        Recorder spi = new Recorder();
        CQdFtdcMduserApi api = connect(spi, true);
        assertEquals(0, api.SubMarketData(new String[] {"sub1", "sub2"}, 2));

        // There is one sub answer per instrument, in the order given, and only the second has
        // bIsLast true.
        Object[] first = spi.next("sub");
        Object[] second = spi.next("sub");
        assertEquals("sub1", ((CQdFtdcSpecificInstrumentField) first[0]).InstrumentID);
        assertEquals(false, first[3]);
        assertEquals("sub2", ((CQdFtdcSpecificInstrumentField) second[0]).InstrumentID);
        assertEquals(0, ((CQdFtdcRspInfoField) second[1]).ErrorID);
        assertEquals(true, second[3]);
        // sub2 has had no tick yet, so the first tick taken is the one stored for sub1.
        CQdFtdcDepthMarketDataField latest = spi.nextTick();
        assertEquals("sub1", latest.InstrumentID);
        assertEquals(10.5, latest.LastPrice);

        // Each laid-out field gets a value from its position. With i = 3, a double becomes 3.25,
        // an int 3 and a string "s3", so a field read from the wrong place does not match.
        List<Field> fields = RecordsTest.laidOut(CQdFtdcDepthMarketDataField.class);
        CQdFtdcDepthMarketDataField sent = new CQdFtdcDepthMarketDataField();
        StringJoiner line = new StringJoiner(" ");
        int i = 1;
        for (Field f : fields) {
            f.set(sent, f.getType() == double.class ? (Object) (i + 0.25) : f.getType() == int.class ? (Object) i : "s" + i);
            line.add(f.getName() + "=" + f.get(sent));
            i++;
        }
        // InstrumentID is set to sub2 on the record and also appended last on the line. The
        // received record must match the sent one, so the later pair on the line has to win.
        sent.InstrumentID = "sub2";
        front.tick(line + " InstrumentID=sub2");
        CQdFtdcDepthMarketDataField received = spi.nextTick();
        for (Field f : fields) {
            // Compares field by field, so a failure names the field that came back wrong.
            assertEquals(f.get(sent), f.get(received), f.getName());
        }
    }

    @Test
    void unsubscribeAnswersEachInstrumentAndStopsItsTicks() throws Exception {
        Recorder spi = new Recorder();
        CQdFtdcMduserApi api = connect(spi, true);
        api.SubMarketData(new String[] {"un1", "un2"}, 2);
        // Both subscriptions are confirmed before one is dropped.
        spi.next("sub");
        spi.next("sub");
        assertEquals(0, api.UnSubscribeMarketData(new String[] {"un1"}, 1));
        Object[] answer = spi.next("unsub");
        assertEquals("un1", ((CQdFtdcSpecificInstrumentField) answer[0]).InstrumentID);
        assertEquals(true, answer[3]);
        // un1's tick is written before un2's. If un1 still got through, it would be the first tick
        // taken and the check would fail.
        front.tick("InstrumentID=un1 LastPrice=1");
        front.tick("InstrumentID=un2 LastPrice=2");
        assertEquals("un2", spi.nextTick().InstrumentID);
    }

    @Test
    void topicSubscriptionMadeBeforeLoginDeliversTicksOfEveryInstrument() throws Exception {
        Recorder spi = new Recorder();
        CQdFtdcMduserApi api = connect(spi, false);
        // The topic subscription is accepted before login. After login, ticks of an instrument
        // that no subscription names still arrive.
        assertEquals(0, api.SubscribeMarketDataTopic(100, 0));
        assertEquals(0, ((CQdFtdcRspInfoField) logIn(api, spi, PASSWORD, 1)[1]).ErrorID);
        front.tick("InstrumentID=topic1 LastPrice=3");
        assertEquals("topic1", spi.nextTick().InstrumentID);
    }

    @Test
    void subscriptionBeforeLoginIsRefused() throws Exception {
        Recorder spi = new Recorder();
        CQdFtdcMduserApi api = connect(spi, false);
        api.SubMarketData(new String[] {"early"}, 1);
        // Before login, the subscription is answered through OnRspError, not OnRspSubMarketData,
        // and element 0 is the error info.
        CQdFtdcRspInfoField error = (CQdFtdcRspInfoField) spi.next("error")[0];
        assertNotEquals(0, error.ErrorID);
        assertFalse(error.ErrorMsg.isEmpty());
    }

    @Test
    void joinReturnsAfterReleaseFromAnotherThreadAndEveryMethodThenThrows() throws Exception {
        CQdFtdcMduserApi api = create();
        // -1 marks that Join has not returned yet.
        AtomicInteger joined = new AtomicInteger(-1);
        Thread waiter = new Thread(() -> joined.set(api.Join()));
        waiter.start();
        // After 300 ms the thread must still be in Join, since no Release has happened.
        waiter.join(300);
        assertTrue(waiter.isAlive(), "Join returned before Release");
        api.Release();
        waiter.join(10_000);
        assertFalse(waiter.isAlive(), "Join still blocks after Release");
        // Join returns 0 once Release ends it.
        assertEquals(0, joined.get());

        // After Release, each public instance method that getMethods lists is called by
        // reflection, with 0 for int parameters and null for the rest. Each call must fail with
        // IllegalArgumentException, which invoke wraps in InvocationTargetException.
        for (Method m : CQdFtdcMduserApi.class.getMethods()) {
            if (Modifier.isStatic(m.getModifiers())) continue;
            Object[] args = new Object[m.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                if (m.getParameterTypes()[i] == int.class) args[i] = 0;
            }
            InvocationTargetException thrown = assertThrows(InvocationTargetException.class, () -> m.invoke(api, args));
            assertInstanceOf(IllegalArgumentException.class, thrown.getCause(), m.getName());
        }
    }
}
