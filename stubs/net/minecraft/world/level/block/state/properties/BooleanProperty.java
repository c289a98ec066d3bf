// Stand-in for the game's true/false block state property, such as a campfire's LIT.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty {
}
