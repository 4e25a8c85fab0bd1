// Stand-in host (not NeoForge's code): the start. Usage: Main <world folder> [--step] [--dedicated]
// The world's game folder (config/) is the world folder's parent. Without --step the game ticks
// 20 times a second; with it, only the console's tick command advances time.
package standin.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        List<String> options = List.of(args);
        Path world = Path.of(args.length > 0 && !args[0].startsWith("--") ? args[0] : "run/world").toAbsolutePath();
        Host host = Host.start(world.getParent(), world, options.contains("--dedicated"));
        Console console = new Console(host);
        if (!options.contains("--step")) {
            Thread clock = new Thread(() -> {
                while (!console.isStopped()) {
                    synchronized (host) {
                        if (!console.isStopped()) {
                            host.tick();
                        }
                    }
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "Server thread");
            clock.setDaemon(true);
            clock.start();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !console.isStopped(); line = in.readLine()) {
            console.run(line);
        }
        if (!console.isStopped()) {
            console.run("stop");
        }
    }
}
