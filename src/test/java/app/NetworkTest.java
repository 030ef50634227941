/*
 * Exercises Network against a StandInServer on a free local port, which reaches Network through
 * the server.port system property. Events reach a Lifecycle listener only in dispatch(), so
 * Recorder.await calls dispatch as the UI loop would, up to 100 times with 50 ms between, before
 * failing. The tests cover the login replies, how listeners consume an event and how a dropped
 * link reaches listeners as event 65535.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.AppInfo;
import app.ui.ItemRecord;
import app.ui.ItemsResponse;
import app.ui.Lifecycle;
import app.ui.ListMessage;
import app.ui.LoginResponse;
import app.ui.ShopRecord;
import app.ui.TaggedData;
import server.StandInServer;

/** The real Network against the stand-in server on loopback. */
public class NetworkTest {

    private static StandInServer server;

    /** Keeps every event it is handed; answers consumed as told. */
    static class Recorder implements Lifecycle {
        final Vector events = new Vector();
        /**
         * When true, onMessage returns true and the event goes to no later listener.
         */
        boolean consume;

        public void onShow() {
        }

        public void onHide() {
        }

        public boolean onMessage(TaggedData data) {
            events.addElement(data);
            return consume;
        }

        /** Dispatches until an event of this type has come, as the UI loop would. */
        TaggedData await(Network network, int type) throws InterruptedException {
            // Each pass scans every recorded event, so an event already returned by an earlier
            // await can be returned again.
            for (int i = 0; i < 100; i++) {
                network.dispatch();
                for (int j = 0; j < events.size(); j++) {
                    if (((TaggedData) events.elementAt(j)).getType() == type) {
                        return (TaggedData) events.elementAt(j);
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("no event " + type + " in " + events.size());
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0);
        server.start();
        // Set before any test builds a Network, so each Network reaches this server.
        System.setProperty("server.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void splashLoginBringsPricesCatalogueAndVersionsAsTheSplashReadsThem() throws Exception {
        Network network = new Network();
        Recorder splash = new Recorder();
        network.addListener(splash);
        network.open();
        // The replies come back as tagged events whose tag holds the decoded response.
        network.login(AppInfo.userName, AppInfo.password);

        LoginResponse prices = (LoginResponse) splash.await(network, 25).getTag();
        assertFalse(prices.isError());
        assertTrue(prices.getCoinRecord().getValue() > 0);
        assertNotNull(prices.getGiftRecord().getName());
        assertNotNull(prices.getSendRecord().getExtra());

        ItemsResponse catalogue = (ItemsResponse) splash.await(network, 211).getTag();
        ItemRecord shirt = (ItemRecord) catalogue.getItems().elementAt(0);
        assertEquals("ao", shirt.getType());
        assertTrue(catalogue.getShopItems().elementAt(0) instanceof ShopRecord);

        // The versions arrive as a Vector in the first data value rather than in the tag.
        Vector versions = (Vector) splash.await(network, 313).getData()[0];
        assertEquals(2, versions.size());
        assertEquals(100, Integer.parseInt(versions.elementAt(0).toString()));

        // The splash closes its link on purpose: that is no failure.
        network.close();
        // Gives any close notice time to arrive before the last dispatch, so the loop below would
        // see a 65535.
        Thread.sleep(200);
        network.dispatch();
        for (int i = 0; i < splash.events.size(); i++) {
            assertTrue(((TaggedData) splash.events.elementAt(i)).getType() != 65535);
        }
    }

    @Test
    public void loginOnAClosedLinkOpensItAndTheServerKnowsTheUser() throws Exception {
        Network network = new Network();
        Recorder auth = new Recorder();
        network.addListener(auth);
        // No open() first: login on the closed link opens it.
        network.login("an", "mk1");
        assertTrue(((LoginResponse) auth.await(network, 3).getTag()).getProfile().getUserId() > 0);
        assertTrue(((ListMessage) auth.await(network, 36).getTag()).getStringValues().size() > 0);
        network.close();
        // A second login with a bad password on the closed link still opens it and brings event 37
        // with a non-empty first data value.
        network.login("an", "wrong");
        assertTrue(auth.await(network, 37).getData()[0].toString().length() > 0);
        network.close();
    }

    @Test
    public void aListenerReturningTrueStopsDelivery() {
        Network network = new Network();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        first.consume = true;
        network.addListener(first);
        network.addListener(second);
        // The event is handed out in the following dispatch, where first, added first, consumes
        // it.
        network.deliver(new TaggedData(273));
        network.dispatch();
        assertEquals(1, first.events.size());
        assertEquals(0, second.events.size());
    }

    @Test
    public void droppedLinkReachesTheListenerAs65535() throws Exception {
        ServerSocket dropper = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("server.port", String.valueOf(dropper.getLocalPort()));
        Network network = new Network();
        Recorder listener = new Recorder();
        network.addListener(listener);
        try {
            network.open();
            dropper.accept().close();
            listener.await(network, 65535);
            assertFalse(network.isOpen());
            // A request on the dead link opens it again; nobody listens, so it is raised too.
            dropper.close();
            // Cleared so that the next await cannot return the earlier 65535.
            listener.events.removeAllElements();
            network.sendReady();
            listener.await(network, 65535);
        } finally {
            dropper.close();
            // Points later tests back at the shared server, since the property is global to the
            // JVM.
            System.setProperty("server.port", String.valueOf(server.getPort()));
        }
    }
}
