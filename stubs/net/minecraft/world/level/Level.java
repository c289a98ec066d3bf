// Stand-in for the game's world: the blocks that the host placed, air everywhere else.
// f_46443_ = isClientSide, m_8055_ = getBlockState, m_151558_ = getMaxBuildHeight (exclusive top,
// 320 for a world from y -64).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    /**
     * Fixed here; in the game it depends on the dimension.
     */
    public int m_151558_() {
        return 320;
    }
}
