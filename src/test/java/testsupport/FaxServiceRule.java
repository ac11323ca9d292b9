package testsupport;

import faxservice.FaxServiceServer;
import faxservice.FaxServiceState;
import java.io.IOException;
import org.junit.rules.ExternalResource;

/**
 * Starts the local fax-service stand-in once (free port, 127.0.0.1), points the app at it through the
 * system property "faxservice.url", and gives each test fresh service state.
 * Use: {@code @Rule public FaxServiceRule service = new FaxServiceRule();} then {@code service.state()}.
 */
public class FaxServiceRule extends ExternalResource {
    private static FaxServiceServer server;

    /** Starts the server if needed and sets "faxservice.url"; safe to call from any test set-up. */
    public static synchronized FaxServiceServer start() {
        try {
            if (server == null) server = new FaxServiceServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("faxservice.url", server.url);
        return server;
    }

    @Override
    protected void before() {
        FaxServiceServer s = start();
        synchronized (s.state) {
            s.state.devices.clear();
            s.state.clients.clear();
            s.state.jobs.clear();
            s.state.purchases.clear();
            s.state.paid.clear();
            s.state.mails.clear();
            s.state.logs.clear();
            s.state.feedback.clear();
            s.state.news.clear();
            s.state.transmitMillis = 3000;
        }
    }

    public FaxServiceState state() { return start().state; }
}
