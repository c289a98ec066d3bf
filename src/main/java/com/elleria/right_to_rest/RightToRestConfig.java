/*
 * Builds the Forge COMMON config spec that RightToRestEvents reads on each block right-click. The
 * static initializer runs the Common constructor against one builder and then builds the spec, so
 * COMMON and COMMON_SPEC come from the same definitions. Values fall into four pushed sections:
 * requirement modes and detection lists, roof search limits, and separate required-block settings
 * for beds and for sleeping bags. List entries are filtered by three private validators that check
 * only the shape of each string, not whether such a block exists.
 */
package com.elleria.right_to_rest;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class RightToRestConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        // Order matters: Common must be constructed before build() so its define calls are
        // recorded in the spec; building first would give a spec without any of these values.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    /**
     * Holds handles to each config value; RightToRestEvents calls get() on them for every click
     * instead of keeping copies.
     */
    public static class Common {
        /**
         * Values 0 to 3 map in order to RequirementMode NONE, ROOF, BLOCKS and BOTH in
         * RightToRestEvents; defineInRange keeps stored values inside that range.
         */
        public final ForgeConfigSpec.IntValue bedRequirementMode;
        public final ForgeConfigSpec.IntValue sleepingBagRequirementMode;

        /**
         * Explicit lists are compared against the full "namespace:path" id, ignoring case.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> bedBlocks;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> sleepingBagBlocks;

        /**
         * One switch shared by beds and sleeping bags; the explicit lists still apply when it is
         * false.
         */
        public final ForgeConfigSpec.BooleanValue enableKeywordDetection;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> bedIdKeywords;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> sleepingBagIdKeywords;

        /**
         * When true, maxRoofDistance is not read for the search at all.
         */
        public final ForgeConfigSpec.BooleanValue ignoreRoofDistance;
        public final ForgeConfigSpec.IntValue maxRoofDistance;

        /**
         * Radius of a cube centred on the clicked block, not a sphere.
         */
        public final ForgeConfigSpec.IntValue bedRequiredBlockSearchRadius;
        public final ForgeConfigSpec.BooleanValue bedRequireAllGroups;
        /**
         * Each string is an OR list of ids split on '|'; bedRequireAllGroups decides whether the
         * strings combine as AND or OR.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> bedRequiredBlockGroups;
        public final ForgeConfigSpec.BooleanValue requireLitCampfireForBeds;

        public final ForgeConfigSpec.IntValue sleepingBagRequiredBlockSearchRadius;
        public final ForgeConfigSpec.BooleanValue sleepingBagRequireAllGroups;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> sleepingBagRequiredBlockGroups;
        public final ForgeConfigSpec.BooleanValue requireLitCampfireForSleepingBags;

        public Common(ForgeConfigSpec.Builder builder) {
            // Each push opens a named section that must be closed by a matching pop before the
            // next section starts.
            builder.push("restriction toggles");

            // Default 1 means beds need only a roof and no nearby blocks.
            bedRequirementMode = builder
                    .comment("Controls which requirements beds have applied")
                    .comment("0=none, 1=roof, 2=blocks, 3=both")
                    .comment("Default: 1")
                    .defineInRange("bed_requirement_mode", 1, 0, 3);

            // Default 2 means sleeping bags need nearby blocks but no roof.
            sleepingBagRequirementMode = builder
                    .comment("Controls which requirements sleeping bags have applied")
                    .comment("0=none, 1=roof, 2=blocks, 3=both")
                    .comment("Default: 2")
                    .defineInRange("sleeping_bag_requirement_mode", 2, 0, 3);

            bedBlocks = builder
                    .comment("List of blocks that count as \"beds\" for this mod")
                    .comment("Format: \"modid:block_name\"")
                    .comment("NOTE: Most items should already be handled automatically through the id keywords")
                    .defineListAllowEmpty(
                            "bed_blocks",
                            List.of(),
                            Common::isResourceLocationString
                    );

            // The default names the block explicitly because its path "sleeping_bag" lacks the
            // leading underscore of the "_sleeping_bag" keyword and would not be found by keyword
            // matching.
            sleepingBagBlocks = builder
                    .comment("List of blocks that count as \"sleeping bags\" for this mod")
                    .comment("NOTE: Most modded items should already be handled automatically through the id keywords")
                    .comment("Format: \"modid:block_name\"")
                    .defineListAllowEmpty(
                            "sleeping_bag_blocks",
                            List.of("comforts:sleeping_bag"),
                            Common::isResourceLocationString
                    );

            enableKeywordDetection = builder
                    .comment("If true, blocks will also be detected dynamically by keyword matching in their ID")
                    .comment("Example: a block with \"bed\" in its ID will count as a bed")
                    .comment("Default: true")
                    .define("enable_keyword_detection", true);

            // Matched against the lowercased path only: "minecraft:red_bed" has path "red_bed",
            // which contains "_bed", while "bedrock" has no underscore before "bed" and does not
            // match.
            bedIdKeywords = builder
                    .comment("Keywords used to dynamically detect beds")
                    .comment("Warning: keyword matching is simple substring matching; choose keywords carefully")
                    .comment("Format: simple strings matched against the block ID path")
                    .comment("Default: [\"_bed\"]")
                    .defineListAllowEmpty(
                            "bed_id_keywords",
                            List.of("_bed"),
                            Common::isNonEmptyString
                    );

            sleepingBagIdKeywords = builder
                    .comment("Keywords used to dynamically detect sleeping bags")
                    .comment("Warning: keyword matching is simple substring matching; choose keywords carefully")
                    .comment("Format: simple strings matched against the block ID path")
                    .comment("Default: [\"_sleeping_bag\"]")
                    .defineListAllowEmpty(
                            "sleeping_bag_id_keywords",
                            List.of("_sleeping_bag"),
                            Common::isNonEmptyString
                    );

            builder.pop();

            builder
                    .comment(
                            "These settings only matter if a block type has \"roof\" or \"both\" enabled above.",
                            "If not, this entire section can be ignored."
                    )
                    .push("required roof options");

            // If true, the search runs up to the level's top height instead of stopping at
            // maxRoofDistance.
            ignoreRoofDistance = builder
                    .comment("If true, any block anywhere above the sleep target block (up to world height) counts as a roof")
                    .comment("If false, max_roof_distance will be used instead")
                    .comment("Default: false")
                    .define("ignore_roof_distance", false);

            // With the default 10 and a bed at y=64, the heights 65 through 74 are checked.
            maxRoofDistance = builder
                    .comment("Maximum number of blocks above the block where a roof can exist and still count")
                    .comment("Only used if ignore_roof_distance is false")
                    .comment("Default: 10")
                    .comment("Range: 2 ~ 50")
                    .defineInRange("max_roof_distance", 10, 2, 50);

            builder.pop();

            builder
                    .comment(
                            "These settings only matter if beds are set to \"blocks\" or \"both\".",
                            "If not, this entire section can be ignored."
                    )
                    .push("bed required blocks options");

            // The default 10 scans a cube 21 blocks wide, so 21 x 21 x 21 = 9261 positions on each
            // check.
            bedRequiredBlockSearchRadius = builder
                    .comment("Radius (in blocks) to search for required blocks for beds")
                    .comment("Default: 10")
                    .comment("Range: 1 ~ 30")
                    .defineInRange("bed_required_block_search_radius", 10, 1, 30);

            bedRequireAllGroups = builder
                    .comment("If true, you must satisfy ALL required block groups below")
                    .comment("If false, satisfying ANY one group is enough")
                    .comment("Default: true")
                    .define("bed_require_all_groups", true);

            // The default single group lists both vanilla campfires, so either one nearby is
            // enough.
            bedRequiredBlockGroups = builder
                    .comment("Required block groups for beds.")
                    .comment("Each string is one group (OR list). If bed_require_all_groups is true, every group must be satisfied.")
                    .comment("Format: [\"id1|id2|id3\", \"id4|id5\"]")
                    .comment("Example: [\"minecraft:campfire|minecraft:soul_campfire\", \"minecraft:crafting_table\"]")
                    .defineListAllowEmpty(
                            "bed_required_block_groups",
                            List.of("minecraft:campfire|minecraft:soul_campfire"),
                            Common::isPipeSeparatedResourceLocations
                    );

            // Applies only to the ids "minecraft:campfire" and "minecraft:soul_campfire"; any
            // other id in a group only has to be present.
            requireLitCampfireForBeds = builder
                    .comment("If true, campfires used in required block groups must be lit")
                    .comment("Default: true")
                    .define("require_lit_campfire_for_beds", true);

            builder.pop();

            builder
                    .comment(
                            "These settings only matter if sleeping bags are set to \"blocks\" or \"both\".",
                            "If not, this entire section can be ignored."
                    )
                    .push("sleeping bag required blocks options");

            // The default 5 gives a cube 11 blocks wide, 1331 positions per check.
            sleepingBagRequiredBlockSearchRadius = builder
                    .comment("Radius (in blocks) to search for required blocks for sleeping bags")
                    .comment("Default: 5")
                    .comment("Range: 1 ~ 30")
                    .defineInRange("sleeping_bag_required_block_search_radius", 5, 1, 30);

            sleepingBagRequireAllGroups = builder
                    .comment("If true, you must satisfy ALL required block groups below")
                    .comment("If false, satisfying ANY one group is enough")
                    .comment("Default: true")
                    .define("sleeping_bag_require_all_groups", true);

            sleepingBagRequiredBlockGroups = builder
                    .comment("Required block groups for sleeping bags.")
                    .comment("Each string is one group (OR list). If sleeping_bag_require_all_groups is true, every group must be satisfied.")
                    .comment("Format: [\"id1|id2|id3\", \"id4|id5\"]")
                    .comment("Example: [\"minecraft:campfire|minecraft:soul_campfire\"]")
                    .defineListAllowEmpty(
                            "sleeping_bag_required_block_groups",
                            List.of("minecraft:campfire|minecraft:soul_campfire"),
                            Common::isPipeSeparatedResourceLocations
                    );

            requireLitCampfireForSleepingBags = builder
                    .comment("If true, campfires used in required block groups must be lit")
                    .comment("Default: true")
                    .define("require_lit_campfire_for_sleeping_bags", true);

            builder.pop();
        }

        /**
         * Rejects non-strings and strings that are empty or whitespace once trimmed; used for
         * keyword lists.
         */
        private static boolean isNonEmptyString(Object o) {
            if (!(o instanceof String s)) {
                return false;
            }
            return !s.trim().isEmpty();
        }

        /**
         * Trims the entry, then needs a colon that is neither first nor last and no space:
         * "minecraft:bed" passes, ":bed" and "minecraft:" fail.
         */
        private static boolean isResourceLocationString(Object o) {
            if (!(o instanceof String s)) {
                return false;
            }
            s = s.trim();
            if (s.isEmpty()) {
                return false;
            }

            // Only the first colon is located, so the colon test alone does not reject an entry
            // with more than one colon.
            final int colon = s.indexOf(':');
            if (colon <= 0 || colon >= s.length() - 1) {
                return false;
            }

            // Very light validation (keeps config forgiving but prevents spaces)
            return s.indexOf(' ') < 0;
        }

        /**
         * Each '|' separated part must pass isResourceLocationString, e.g.
         * "minecraft:campfire|minecraft:soul_campfire" passes and "minecraft:campfire|torch" fails
         * on the second part.
         */
        private static boolean isPipeSeparatedResourceLocations(Object o) {
            if (!(o instanceof String s)) {
                return false;
            }
            s = s.trim();
            if (s.isEmpty()) {
                return false;
            }

            // split drops trailing empty strings, so "|" or "||" yield zero parts and are rejected
            // here, and "a:b|" reduces to the single part "a:b".
            String[] parts = s.split("\\|");
            if (parts.length == 0) {
                return false;
            }

            // An empty part in the middle or at the start, as in "a:b||c:d" or "|a:b", fails here.
            for (String part : parts) {
                String p = part.trim();
                if (p.isEmpty()) {
                    return false;
                }
                if (!isResourceLocationString(p)) {
                    return false;
                }
            }
            return true;
        }
    }
}
