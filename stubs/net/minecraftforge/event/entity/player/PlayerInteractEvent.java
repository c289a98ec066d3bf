// Stand-in for the mod loader's player interaction events. The host builds a RightClickBlock, posts
// it on MinecraftForge.EVENT_BUS and reads back whether it was cancelled and with what result.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent {
    private final Player entity;
    private final Level level;
    private final BlockPos pos;
    private boolean canceled;

    public PlayerInteractEvent(Player entity, Level level, BlockPos pos) {
        this.entity = entity;
        this.level = level;
        this.pos = pos;
    }

    public Player getEntity() {
        return entity;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** A right click on a block. */
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * Null until set here; Forge starts it at PASS.
         */
        private InteractionResult cancellationResult;

        public RightClickBlock(Player entity, Level level, BlockPos pos) {
            super(entity, level, pos);
        }

        public InteractionResult getCancellationResult() {
            return cancellationResult;
        }

        public void setCancellationResult(InteractionResult result) {
            this.cancellationResult = result;
        }
    }
}
