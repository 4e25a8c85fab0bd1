// Stand-in host (not NeoForge's code): what the game shows or plays, printed as a line of text and
// kept for tests to read back.
package standin.host;

import java.util.ArrayList;
import java.util.List;

public final class Out {
    private static final List<String> LINES = new ArrayList<>();

    private Out() {
    }

    /**
     * Prints "[side] what" and keeps it; side is server, client or host.
     */
    public static synchronized void print(String side, String what) {
        String line = "[" + side + "] " + what;
        LINES.add(line);
        if (LINES.size() > 10000) {
            LINES.subList(0, 5000).clear();
        }
        System.out.println(line);
    }

    public static synchronized List<String> lines() {
        return List.copyOf(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
