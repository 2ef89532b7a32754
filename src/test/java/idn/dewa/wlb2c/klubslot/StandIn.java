package idn.dewa.wlb2c.klubslot;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** What the stand-in backend (stubs/backend) logged: one line a request, "method host path body". */
public final class StandIn {
    private static final Path LOG = Paths.get("stubs/backend/requests.log");

    public static List<String> requests() throws IOException {
        return Files.exists(LOG) ? Files.readAllLines(LOG) : Collections.<String>emptyList();
    }

    /** The first request after the first {@code from} that holds every part, waited for up to 10 s. */
    public static String await(int from, String... parts) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            List<String> lines = requests();
            for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
                boolean all = true;
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    return line;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Waits for the app's AsyncTasks (they run one after another), then delivers their results on the main thread. */
    public static void settle() {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... none) {
                    return null;
                }
            }.execute().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slow network: each connection waits until release(), 5 s at most; passed counts those gone through. */
    public static final class SlowNetwork extends ProxySelector implements AutoCloseable {
        private final ProxySelector system = ProxySelector.getDefault();
        private final CountDownLatch released = new CountDownLatch(1);
        public final AtomicInteger passed = new AtomicInteger();

        public SlowNetwork() {
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            try {
                released.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            passed.incrementAndGet();
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }

        public void release() {
            released.countDown();
        }

        @Override
        public void close() {
            release();
            ProxySelector.setDefault(system);
        }
    }
}
