// Stand-in host (not NeoForge's code): the loader part. It finds each mod by its
// META-INF/neoforge.mods.toml on the class path, gives it a bus and a container, and constructs
// its @Mod class.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;

public final class Loader {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern KEY = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"");

    /**
     * A mod file: its root folder (or jar root), and the mods its toml names.
     */
    public record ModFile(Path root, List<String[]> mods) {
    }

    private final List<ModFile> files = new ArrayList<>();
    private final List<Object> modInstances = new ArrayList<>();

    public List<ModFile> files() {
        return this.files;
    }

    public List<Object> modInstances() {
        return this.modInstances;
    }

    /**
     * Reads every neoforge.mods.toml, registers its mods in the ModList, then constructs each
     * mod's @Mod class with its bus and container.
     */
    public void loadMods() {
        try {
            Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources(TOML);
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                ModFile file = new ModFile(rootOf(url), readMods(url));
                this.files.add(file);
                for (String[] mod : file.mods()) {
                    IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                    ModList.get().add(new ModContainer(mod[0], mod[1], bus));
                }
            }
            for (ModFile file : this.files) {
                for (Class<?> modClass : findModClasses(file.root())) {
                    String modId = modClass.getAnnotation(Mod.class).value();
                    if (file.mods().stream().anyMatch(mod -> mod[0].equals(modId))) {
                        this.modInstances.add(construct(modClass, ModList.get().getModContainerById(modId).orElseThrow()));
                        Out.print("host", "Constructed mod " + modId + " (" + modClass.getName() + ")");
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Posts a lifecycle event on every mod's bus.
     */
    public <T extends Event & IModBusEvent> void postModBusEvent(T event) {
        for (ModContainer container : ModList.get().getMods()) {
            // The buses get the event one after another on the calling thread here, whereas FML
            // hands the setup events to the mods in parallel.
            container.getEventBus().post(event);
        }
    }

    private static List<String[]> readMods(URL url) throws IOException {
        List<String[]> mods = new ArrayList<>();
        try (InputStream in = url.openStream()) {
            String id = null;
            String version = "1";
            boolean inMods = false;
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                // This stub parses only lines of the form key = "value" inside [[mods]] tables,
                // whereas a full TOML parser also accepts single-quoted, multi-line and unquoted
                // values. A placeholder such as ${file.jarVersion} is kept as written here,
                // whereas FML replaces it with the jar's version.
                if (line.trim().startsWith("[")) {
                    if (id != null) {
                        mods.add(new String[] {id, version});
                        id = null;
                    }
                    inMods = line.trim().equals("[[mods]]");
                }
                Matcher matcher = KEY.matcher(line);
                if (inMods && matcher.find()) {
                    if (matcher.group(1).equals("modId")) {
                        id = matcher.group(2);
                    } else if (matcher.group(1).equals("version")) {
                        version = matcher.group(2);
                    }
                }
            }
            if (id != null) {
                mods.add(new String[] {id, version});
            }
        }
        return mods;
    }

    private static Path rootOf(URL url) throws IOException {
        try {
            String text = url.toString();
            String rootText = text.substring(0, text.length() - TOML.length());
            if (text.startsWith("jar:")) {
                Path jar = Path.of(new URI(rootText.substring("jar:".length(), rootText.length() - "!/".length())));
                return FileSystems.newFileSystem(jar).getPath("/");
            }
            return Path.of(new URI(rootText));
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * The classes of the mod file marked @Mod, each class file read once.
     */
    private static List<Class<?>> findModClasses(Path root) throws IOException {
        byte[] marker = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path file : walk.filter(path -> path.toString().endsWith(".class")).toList()) {
                // @Mod classes are found here by looking for the annotation's descriptor bytes in
                // each class file and then loading the class without initializing it, whereas FML
                // reads annotations from its scan of the class files' metadata.
                if (contains(Files.readAllBytes(file), marker)) {
                    String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                    name = name.substring(0, name.length() - ".class".length());
                    try {
                        Class<?> type = Class.forName(name, false, ClassLoader.getSystemClassLoader());
                        if (type.isAnnotationPresent(Mod.class)) {
                            found.add(type);
                        }
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return found;
    }

    private static boolean contains(byte[] bytes, byte[] marker) {
        outer:
        for (int i = 0; i <= bytes.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (bytes[i + j] != marker[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static Object construct(Class<?> modClass, ModContainer container) {
        try {
            for (Constructor<?> constructor : modClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Only IEventBus and ModContainer parameters are filled here, whereas FML's
                    // mod container also accepts other types, such as Dist.
                    if (types[i] == IEventBus.class) {
                        args[i] = container.getEventBus();
                    } else if (types[i] == ModContainer.class) {
                        args[i] = container;
                    } else {
                        args = null;
                        break;
                    }
                }
                if (args != null) {
                    return constructor.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A failing constructor stops loading at once here, whereas FML gathers loading errors
            // and reports them together.
            throw new IllegalStateException("Cannot construct mod " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
        }
        throw new IllegalStateException(modClass.getName() + " has no constructor taking its bus and container");
    }
}
