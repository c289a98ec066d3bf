// Stand-in for the game's block state: a block with its property values.
// m_60734_ = getBlock, m_61143_ = getValue (of a property), m_60795_ = isAir.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public record BlockState(Block block, Map<BooleanProperty, Boolean> values) {
    public static final BlockState AIR = new BlockState(new Block(), Map.of());

    public Block m_60734_() {
        return block;
    }

    public Boolean m_61143_(BooleanProperty property) {
        return values.get(property);
    }

    /**
     * Only the AIR constant; the game also counts cave_air and void_air.
     */
    public boolean m_60795_() {
        return this == AIR;
    }
}
