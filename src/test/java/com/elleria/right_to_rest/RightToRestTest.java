/*
 * Runs the mod end to end against the stub loader in three steps. The constructor registers the
 * config spec and handlers once. Each click overwrites one TOML file and loads the static
 * COMMON_SPEC from it, builds a server-side world through Server.level, and posts a
 * RightClickBlock at 0 64 0 on the shared EVENT_BUS. The result is then judged by cancellation,
 * the FAIL result and the player's action bar messages. Because the spec values are static, every
 * click must load its own config first.
 */
package com.elleria.right_to_rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Server;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** Each test joins the mod as host.Server does; every click is on the block at 0 64 0. */
class RightToRestTest {
    /**
     * TOML table headers, prefixed to key lines so that those keys land in that section.
     */
    private static final String TOGGLES = "[\"restriction toggles\"]\n";
    private static final String ROOF = "[\"required roof options\"]\n";
    private static final String BAG_BLOCKS = "[\"sleeping bag required blocks options\"]\n";
    private static final String BED = "0 64 0 minecraft:red_bed";
    private static final String BAG = "0 64 0 comforts:sleeping_bag";
    /**
     * Denial texts, expected as the only action bar message.
     */
    private static final String NO_ROOF = "You need a roof above this to rest.";
    private static final String NO_BAG_BLOCKS = "You need required blocks nearby to use this sleeping bag.";

    /**
     * A new folder for each test, so files never leak between tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void constructMod() {
        // Built once, because the stub bus adds handlers on each register, so a second
        // construction would show each message twice.
        new RightToRest();
    }

    @Test
    void startRegistersConfigWritesItsSectionsAndDeniesBedWithoutRoof() throws IOException {
        final ForgeConfigSpec spec = ModLoadingContext.get().getConfig(ModConfig.Type.COMMON);
        assertSame(RightToRestConfig.COMMON_SPEC, spec);

        final Path file = dir.resolve("new.toml");
        // Loading a missing file creates it and writes every section with its defaults.
        spec.load(file);
        final String written = Files.readString(file);
        for (String section : List.of(TOGGLES, ROOF, "[\"bed required blocks options\"]\n", BAG_BLOCKS)) {
            assertTrue(written.contains(section), section);
        }

        assertDenied(NO_ROOF, click(Server.level(List.of(BED))));
    }

    @Test
    void configReadsValidEditsAndInvalidValuesFallBackToDefaults() throws IOException {
        // Mode 0 lets a bed through with no roof at all.
        assertAllowed(click(TOGGLES + "bed_requirement_mode = 0", BED));

        // The test expects each of these values to be rejected and replaced by its default.
        final String invalid = TOGGLES + """
                bed_requirement_mode = 7
                sleeping_bag_blocks = ["nocolon"]
                bed_id_keywords = [" "]
                """;
        assertDenied(NO_ROOF, click(invalid, BED));
        // 7 was rejected, so the spec itself now holds 1.
        assertEquals(1, RightToRestConfig.COMMON.bedRequirementMode.get()); // the event falls back to ROOF too
        assertDenied(NO_BAG_BLOCKS, click(invalid, BAG));

        assertAllowed(click(BAG_BLOCKS + "sleeping_bag_required_block_groups = [\"a:b||c:d\"]",
                BAG, "3 64 0 minecraft:campfire lit"));
    }

    @Test
    void bedGateCountsRoofUpToMaxDistanceOrAnywhereWhenDistanceIgnored() throws IOException {
        // The stone is 74 - 64 = 10 above and allowed; at 11 above on the next line the click is
        // denied, so the default reach is 10.
        assertAllowed(click("", BED, "0 74 0 minecraft:stone"));
        assertDenied(NO_ROOF, click("", BED, "0 75 0 minecraft:stone"));
        assertAllowed(click(ROOF + "ignore_roof_distance = true", BED, "0 75 0 minecraft:stone"));
    }

    @Test
    void sleepingBagGateNeedsLitCampfireWithinRadius() throws IOException {
        assertAllowed(click("", BAG, "5 64 5 minecraft:campfire lit"));
        // An unlit campfire does not count by default.
        assertDenied(NO_BAG_BLOCKS, click("", BAG, "5 64 5 minecraft:campfire"));
        assertAllowed(click(BAG_BLOCKS + "require_lit_campfire_for_sleeping_bags = false",
                BAG, "5 64 5 minecraft:campfire"));
        assertDenied(NO_BAG_BLOCKS, click("", BAG, "6 64 0 minecraft:soul_campfire lit"));
    }

    @Test
    void detectionByListOrKeywordWithSleepingBagWinningAndOthersLeftAlone() throws IOException {
        // A listed id counts as a bed without any keyword.
        assertDenied(NO_ROOF, click(TOGGLES + "bed_blocks = [\"mymod:cot\"]", "0 64 0 mymod:cot"));
        assertDenied(NO_BAG_BLOCKS, click("", "0 64 0 mymod:wool_sleeping_bag"));
        // Turning keywords off allows red_bed, so with the default lists it is caught only by
        // keyword.
        assertAllowed(click(TOGGLES + "enable_keyword_detection = false", BED));
        // Listed as a bed, it still gets the sleeping bag message.
        assertDenied(NO_BAG_BLOCKS, click(TOGGLES + "bed_blocks = [\"comforts:sleeping_bag\"]", BAG));
        assertAllowed(click("", "0 64 0 minecraft:stone"));

        // The same bed state, but on a client-side level, is left alone.
        final Level client = new Level(true);
        client.setBlock(new BlockPos(0, 64, 0), Server.level(List.of(BED)).m_8055_(new BlockPos(0, 64, 0)));
        assertAllowed(click(client));
    }

    @Test
    void modesCheckRoofFirstAndBlocksShowTheBedsOwnMessage() throws IOException {
        // Neither a roof nor blocks are present, yet only the roof message shows, so the roof is
        // checked first.
        assertDenied(NO_ROOF, click(TOGGLES + "bed_requirement_mode = 3", BED));
        // Stone 6 above gives a roof, so only the blocks check fails.
        assertDenied("You need required blocks nearby to use this bed.",
                click(TOGGLES + "bed_requirement_mode = 2", BED, "0 70 0 minecraft:stone"));
    }

    @Test
    void requiredGroupsAllOrAnyOne() throws IOException {
        final String groups = BAG_BLOCKS + "sleeping_bag_required_block_groups = [\"minecraft:campfire\", \"minecraft:crafting_table\"]\n";
        final String campfire = "2 64 2 minecraft:campfire lit";
        // Only the campfire group is met, and all groups are required by default.
        assertDenied(NO_BAG_BLOCKS, click(groups, BAG, campfire));
        assertAllowed(click(groups + "sleeping_bag_require_all_groups = false", BAG, campfire));
    }

    /** Loads the config from toml, then clicks in a server-side world of the given lines. */
    private RightClickBlock click(String toml, String... world) throws IOException {
        // One file name per test, overwritten each click, so any key left out takes its default.
        final Path file = dir.resolve("right_to_rest-common.toml");
        Files.writeString(file, toml);
        RightToRestConfig.COMMON_SPEC.load(file);
        return click(Server.level(List.of(world)));
    }

    private static RightClickBlock click(Level level) {
        // A new player each click, so messages hold only this click's.
        final RightClickBlock event = new RightClickBlock(new ServerPlayer(), level, new BlockPos(0, 64, 0));
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    private static void assertDenied(String message, RightClickBlock event) {
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.FAIL, event.getCancellationResult());
        // Exactly one message, shown on the action bar, not in chat.
        assertEquals(List.of("[action bar] " + message), ((ServerPlayer) event.getEntity()).messages);
    }

    private static void assertAllowed(RightClickBlock event) {
        assertFalse(event.isCanceled());
        // Allowed clicks show nothing.
        assertEquals(List.of(), ((ServerPlayer) event.getEntity()).messages);
    }
}
