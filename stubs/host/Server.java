// Plays the game's server for the mod, which cannot run here: constructs RightToRest, loads the config
// that it registered, builds a server-side Level from a world file, posts a right click on the block
// at x y z and prints what the player was shown and whether the click was allowed.
// Usage: Server <config file> <world file> <x> <y> <z>
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.elleria.right_to_rest.RightToRest;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

public final class Server {
    private static final Map<String, Block> BLOCKS = new HashMap<>();

    public static void main(String[] args) throws IOException {
        new RightToRest();
        final Path configFile = Path.of(args[0]).toAbsolutePath();
        Files.createDirectories(configFile.getParent());
        ModLoadingContext.get().getConfig(ModConfig.Type.COMMON).load(configFile);
        final Level level = level(Files.readAllLines(Path.of(args[1])));

        final ServerPlayer player = new ServerPlayer();
        final PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, level,
                new BlockPos(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4])));
        final boolean cancelled = MinecraftForge.EVENT_BUS.post(event);

        player.messages.forEach(System.out::println);
        System.out.println(cancelled ? "denied: " + event.getCancellationResult() : "allowed");
    }

    /**
     * A server-side Level from world lines, one block a line: "x y z namespace:path", with "lit" after a
     * campfire's id when it burns. Each id's block is registered in ForgeRegistries.BLOCKS.
     */
    public static Level level(List<String> lines) {
        final Level level = new Level(false);
        for (String line : lines) {
            final String[] words = line.trim().split("\\s+");
            if (words.length < 4) {
                continue;
            }
            final Block block = BLOCKS.computeIfAbsent(words[3], Server::register);
            final boolean lit = words.length > 4 && words[4].equals("lit");
            level.setBlock(
                    new BlockPos(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2])),
                    new BlockState(block, block instanceof CampfireBlock ? Map.of(CampfireBlock.f_51227_, lit) : Map.of()));
        }
        return level;
    }

    private static Block register(String id) {
        final boolean campfire = id.equals("minecraft:campfire") || id.equals("minecraft:soul_campfire");
        final Block block = campfire ? new CampfireBlock() : new Block();
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }
}
