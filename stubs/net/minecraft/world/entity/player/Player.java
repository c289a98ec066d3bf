// Stand-in for the game's player, which ServerPlayer extends.
package net.minecraft.world.entity.player;

public class Player {
}
