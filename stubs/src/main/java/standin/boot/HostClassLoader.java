// Stand-in host (not NeoForge's code): the class loader of the game. It defines the game's, the
// loader's and the mods' classes itself and passes their bytes through Mixin, so that the mixin
// configs named in each META-INF/neoforge.mods.toml are applied. Libraries come from the parent.
// Used as the JVM's system class loader: -Djava.system.class.loader=standin.boot.HostClassLoader
package standin.boot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class HostClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "standin.boot.",
            "org.spongepowered.", "org.objectweb.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            "org.apache.", "org.slf4j.", "com.google.", "io.netty.", "net.jodah.", "net.neoforged.bus.",
            "kotlin."};
    private static final Pattern MIXIN_CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");

    static {
        registerAsParallelCapable();
    }

    private enum State { NEW, STARTING, READY }

    private volatile State state = State.NEW;
    private IMixinTransformer transformer;

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    /**
     * Unlike ClassLoader's default parent-first lookup, only PARENT_FIRST names go to the parent
     * first; any other class whose .class bytes the parent can supply is defined here, after the
     * Mixin transformer, and the parent is asked only when it has no such bytes.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (isParentFirst(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (this.getClassLoadingLock(name)) {
            Class<?> loaded = this.findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = this.readClass(name);
                if (bytes == null) {
                    return super.loadClass(name, resolve);
                }
                if (this.state == State.NEW) {
                    this.startMixin();
                }
                if (this.transformer != null) {
                    bytes = this.transformer.transformClassBytes(name, name, bytes);
                }
                loaded = this.defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                this.resolveClass(loaded);
            }
            return loaded;
        }
    }

    private static boolean isParentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private byte[] readClass(String name) throws ClassNotFoundException {
        try (InputStream in = this.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /**
     * Boots Mixin once, before the first game class is defined, with every mixin config that a
     * neoforge.mods.toml on the class path names.
     */
    private synchronized void startMixin() {
        if (this.state != State.NEW) {
            return;
        }
        this.state = State.STARTING;
        try {
            MixinBootstrap.init();
            // The host plays the client too, as single-player does: the configs' client mixins apply.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String config : mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            this.transformer = HostMixinService.transformerFactory.createTransformer();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin could not start", e);
        } finally {
            this.state = State.READY;
        }
    }

    /**
     * Scans each neoforge.mods.toml line by line, not with a TOML parser as NeoForge does: a name
     * counts only inside a [[mixins]] table and only as a one-line config = "..." entry.
     */
    private List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            Enumeration<URL> tomls = this.getParent().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    boolean inMixins = false;
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (line.trim().startsWith("[")) {
                            inMixins = line.trim().equals("[[mixins]]");
                        }
                        Matcher matcher = MIXIN_CONFIG.matcher(line);
                        if (inMixins && matcher.find()) {
                            configs.add(matcher.group(1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read neoforge.mods.toml", e);
        }
        return configs;
    }
}
