/*
 * Shares setup for the app's Robolectric tests. One StubServer runs per test class: it is started
 * before the class's tests and stopped after them, and the norvalia.baseUrl system property is
 * pointed at its port. Helpers sign in through the login page, poll for asynchronous results, read
 * the latest dialog's message and build ServiceInfo rows.
 */
package com.norvalia;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.data.ServiceInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server's stand-in, started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static StubServer stub;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 lets the system pick a free port; port() then reports the real one.
        stub = StubServer.start(0);
        // Set only after the server has started, because the port is known only then.
        System.setProperty("norvalia.baseUrl", "http://127.0.0.1:" + stub.port() + "/");
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds with a 10 ms sleep each, about ten seconds plus idle time, before
        // the final assertTrue fails the test.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            // Volley posts its answers to the main thread, so idling the main looper delivers them
            // to their listeners; sleeping alone would not.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static LoginPage signIn(String mobileNo, String password) {
        // setup() takes the activity through create, start and resume before the fields are
        // filled; the click only sends the request, so callers wait for its result.
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.mobile)).setText(mobileNo);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.btnLogin).performClick();
        return page;
    }

    static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown or the latest dialog has no
        // android.R.id.message view.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static ServiceInfo service(String id, String name, String type, String mode, int ubServices) {
        ServiceInfo service = new ServiceInfo();
        service.setServiceId(id);
        service.setServiceName(name);
        // Derived fields follow the id: for id "41" the SMS code is "S41" and the operator is
        // "OP41"; the plans link is empty.
        service.setSmsCode("S" + id);
        service.setServiceType(type);
        service.setOperatorId("OP" + id);
        service.setServiceMode(mode);
        service.setPlansLink("");
        service.setUbServices(ubServices);
        return service;
    }
}
