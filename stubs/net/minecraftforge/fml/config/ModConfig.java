// Stand-in for the mod loader's config kinds.
package net.minecraftforge.fml.config;

public class ModConfig {
    /**
     * The mod loader also has CLIENT and SERVER.
     */
    public enum Type {
        COMMON
    }
}
