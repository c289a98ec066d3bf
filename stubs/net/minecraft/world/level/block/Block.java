// Stand-in for the game's block type; its id is kept in ForgeRegistries.BLOCKS.
package net.minecraft.world.level.block;

public class Block {
}
