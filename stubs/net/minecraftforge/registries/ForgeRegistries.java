// Stand-in for the mod loader's registries: BLOCKS keeps the id under which the host registered each
// block.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>();

    public static class Registry<T> {
        private final Map<T, ResourceLocation> keys = new HashMap<>();

        public void register(ResourceLocation id, T value) {
            keys.put(value, id);
        }

        /** The id under which value was registered, else null. */
        public ResourceLocation getKey(T value) {
            return keys.get(value);
        }
    }
}
