/*
 * Stops players from using beds and sleeping bags on right-click unless configured requirements
 * are met. onRightClickBlock classifies the clicked block by registry id through explicit lists
 * and keywords, picks that type's RequirementMode from RightToRestConfig, then runs the roof check
 * and then the nearby-block check; the first failure cancels the event through deny. Config values
 * are read on every click, not cached. No state is kept between events: the block search builds
 * fresh sets of ids on each call.
 */
package com.elleria.right_to_rest;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class RightToRestEvents {

    private enum RequirementMode {
        NONE,
        ROOF,
        BLOCKS,
        BOTH;

        boolean requiresRoof() {
            return this == ROOF || this == BOTH;
        }

        boolean requiresBlocks() {
            return this == BLOCKS || this == BOTH;
        }

        /**
         * The fallback is used only for integers outside 0 to 3; callers pass ROOF for beds and
         * BLOCKS for sleeping bags, the same as the config defaults.
         */
        static RequirementMode fromInt(int raw, RequirementMode fallback) {
            return switch (raw) {
                case 0 -> NONE;
                case 1 -> ROOF;
                case 2 -> BLOCKS;
                case 3 -> BOTH;
                default -> fallback;
            };
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        final Level level = event.getLevel();
        // When level.f_46443_ is set the click is left alone and no check runs.
        if (level.f_46443_) {
            return;
        }

        // Only ServerPlayer clicks go on, since deny needs a ServerPlayer to send the message.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        final BlockPos clickedPos = event.getPos();
        final BlockState state = level.m_8055_(clickedPos);

        // The sleeping bag test runs first and a match skips the bed test, so a block matching
        // both is treated as a sleeping bag and uses the sleeping bag settings.
        final boolean isSleepingBag = isSleepingBagBlock(state);
        final boolean isBed = !isSleepingBag && isBedBlock(state);

        if (!isBed && !isSleepingBag) {
            return;
        }

        final RequirementMode mode = isBed
                ? RequirementMode.fromInt(RightToRestConfig.COMMON.bedRequirementMode.get(), RequirementMode.ROOF)
                : RequirementMode.fromInt(RightToRestConfig.COMMON.sleepingBagRequirementMode.get(), RequirementMode.BLOCKS);

        if (mode == RequirementMode.NONE) {
            return;
        }

        // In BOTH mode a missing roof denies with the roof message and the block search never
        // runs.
        if (mode.requiresRoof()) {
            final int maxDist = RightToRestConfig.COMMON.maxRoofDistance.get();
            final boolean ignoreDist = RightToRestConfig.COMMON.ignoreRoofDistance.get();
            if (!hasRoof(level, clickedPos, ignoreDist, maxDist)) {
                deny(event, player, "You need a roof above this to rest.");
                return;
            }
        }

        if (mode.requiresBlocks()) {
            if (isBed) {
                final int radius = RightToRestConfig.COMMON.bedRequiredBlockSearchRadius.get();
                final boolean requireAll = RightToRestConfig.COMMON.bedRequireAllGroups.get();
                final List<? extends String> groups = RightToRestConfig.COMMON.bedRequiredBlockGroups.get();
                final boolean requireLit = RightToRestConfig.COMMON.requireLitCampfireForBeds.get();

                if (!satisfiesRequiredBlockGroups(level, clickedPos, radius, groups, requireAll, requireLit)) {
                    deny(event, player, "You need required blocks nearby to use this bed.");
                    return;
                }
            } else {
                final int radius = RightToRestConfig.COMMON.sleepingBagRequiredBlockSearchRadius.get();
                final boolean requireAll = RightToRestConfig.COMMON.sleepingBagRequireAllGroups.get();
                final List<? extends String> groups = RightToRestConfig.COMMON.sleepingBagRequiredBlockGroups.get();
                final boolean requireLit = RightToRestConfig.COMMON.requireLitCampfireForSleepingBags.get();

                if (!satisfiesRequiredBlockGroups(level, clickedPos, radius, groups, requireAll, requireLit)) {
                    deny(event, player, "You need required blocks nearby to use this sleeping bag.");
                    return;
                }
            }
        }
    }

    /**
     * Cancels the event with FAIL as its result so the clicked block's normal use does not go
     * ahead, then sends msg to the player through m_5661_.
     */
    private static void deny(PlayerInteractEvent.RightClickBlock event, ServerPlayer player, String msg) {
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
        player.m_5661_(Component.m_237113_(msg), true);
    }

    private static boolean isBedBlock(BlockState state) {
        return matchesConfiguredBlockOrKeyword(
                state,
                RightToRestConfig.COMMON.bedBlocks.get(),
                RightToRestConfig.COMMON.enableKeywordDetection.get(),
                RightToRestConfig.COMMON.bedIdKeywords.get()
        );
    }

    private static boolean isSleepingBagBlock(BlockState state) {
        return matchesConfiguredBlockOrKeyword(
                state,
                RightToRestConfig.COMMON.sleepingBagBlocks.get(),
                RightToRestConfig.COMMON.enableKeywordDetection.get(),
                RightToRestConfig.COMMON.sleepingBagIdKeywords.get()
        );
    }

    /**
     * Explicit entries are trimmed and compared with the full "namespace:path" id ignoring case;
     * keywords are trimmed, lowercased and matched as substrings of the path only, so a namespace
     * never matches a keyword. Null entries are skipped and a block with no registry id never
     * matches.
     */
    private static boolean matchesConfiguredBlockOrKeyword(
            BlockState state,
            List<? extends String> explicitList,
            boolean keywordEnabled,
            List<? extends String> keywords
    ) {
        final ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) {
            return false;
        }

        final String full = id.toString();
        final String path = id.m_135815_().toLowerCase(Locale.ROOT);

        for (String s : explicitList) {
            if (s == null) {
                continue;
            }
            if (full.equalsIgnoreCase(s.trim())) {
                return true;
            }
        }

        // Explicit matches above still count when keyword detection is off.
        if (!keywordEnabled) {
            return false;
        }

        for (String k : keywords) {
            if (k == null) {
                continue;
            }
            final String keyword = k.trim().toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && path.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Walks the column straight above pos from one block up; e.g. pos y=64 with maxDistance 10
     * checks y=65 to 74, capped at m_151558_() - 1.
     */
    private static boolean hasRoof(Level level, BlockPos pos, boolean ignoreDistance, int maxDistance) {
        final int maxY = level.m_151558_() - 1;
        final int startY = pos.m_123342_() + 1;
        // Near the top endY can fall below startY, the loop then runs zero times and the result is
        // false.
        final int endY = ignoreDistance ? maxY : Math.min(maxY, pos.m_123342_() + maxDistance);

        for (int y = startY; y <= endY; y++) {
            final BlockPos check = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            // Any block whose state gives false for m_60795_ counts as a roof, whatever block it
            // is.
            if (!level.m_8055_(check).m_60795_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every block id in a cube of the given radius around center, then tests each group
     * string against those ids with AND or OR semantics set by requireAllGroups.
     */
    private static boolean satisfiesRequiredBlockGroups(
            Level level,
            BlockPos center,
            int radius,
            List<? extends String> groups,
            boolean requireAllGroups,
            boolean requireLitCampfire
    ) {
        // No configured groups means no requirement, so the check passes.
        if (groups == null || groups.isEmpty()) {
            return true;
        }

        final Set<String> present = new HashSet<>();
        final Set<String> presentLitCampfires = new HashSet<>();

        // Radius 5 visits 11 x 11 x 11 = 1331 positions, the center itself included.
        for (BlockPos p : BlockPos.m_121940_(
                center.m_7918_(-radius, -radius, -radius),
                center.m_7918_(radius, radius, radius)
        )) {
            final BlockState st = level.m_8055_(p);
            final ResourceLocation id = ForgeRegistries.BLOCKS.getKey(st.m_60734_());
            if (id == null) {
                continue;
            }
            // Lowercased so it can match the lowercased requirement ids below.
            final String full = id.toString().toLowerCase(Locale.ROOT);
            present.add(full);

            // An id goes into presentLitCampfires only for a CampfireBlock whose f_51227_ property
            // is true.
            if (st.m_60734_() instanceof CampfireBlock && st.m_61143_(CampfireBlock.f_51227_)) {
                presentLitCampfires.add(full);
            }
        }

        boolean anyGroupSatisfied = false;

        // Example with AND: groups ["minecraft:campfire", "minecraft:crafting_table"], requireLit
        // true, an unlit campfire and a table nearby; the first group fails and false is returned
        // at once.
        for (String group : groups) {
            if (group == null) {
                continue;
            }
            String g = group.trim();
            if (g.isEmpty()) {
                continue;
            }

            boolean thisGroupSatisfied = false;

            // Options within one group are OR: the first one found ends the inner loop.
            for (String opt : g.split("\\|")) {
                String req = opt.trim().toLowerCase(Locale.ROOT);
                if (req.isEmpty()) {
                    continue;
                }

                // Only the two ids accepted by isCampfireId are checked against the lit set; with
                // requireLitCampfire false they just need to be present.
                if (requireLitCampfire && isCampfireId(req)) {
                    if (presentLitCampfires.contains(req)) {
                        thisGroupSatisfied = true;
                        break;
                    }
                } else {
                    if (present.contains(req)) {
                        thisGroupSatisfied = true;
                        break;
                    }
                }
            }

            if (thisGroupSatisfied) {
                anyGroupSatisfied = true;
                if (!requireAllGroups) {
                    return true; // OR semantics: any group is enough
                }
            } else if (requireAllGroups) {
                return false; // AND semantics: all groups must be satisfied
            }
        }

        // Reaching here under AND means no group failed, which includes a list whose entries were
        // all null or blank.
        if (requireAllGroups) {
            return true;
        }

        // Under OR, reaching here means no group was satisfied, or every entry was skipped, so
        // this is false.
        return anyGroupSatisfied;
    }

    /**
     * Exact, case-sensitive match; callers pass ids already lowercased.
     */
    private static boolean isCampfireId(String id) {
        return "minecraft:campfire".equals(id) || "minecraft:soul_campfire".equals(id);
    }
}
