// Stand-in for NeoForge's ModContainer: loads a registered config from the game's config folder.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path configDir;

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    /**
     * Loads {@code <configDir>/<modId>-common.toml} into the spec and writes it back with every
     * key, its comment and its value.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        configDir.toFile().mkdirs();
        new TomlWriter().write(spec.load(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING)), file, WritingMode.REPLACE);
    }
}
