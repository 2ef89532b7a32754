package idn.dewa.wlb2c.klubslot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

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
}
