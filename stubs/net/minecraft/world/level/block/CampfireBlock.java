// Stand-in for the game's campfire block. f_51227_ = LIT, whether the campfire burns.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty f_51227_ = new BooleanProperty();
}
