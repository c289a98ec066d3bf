/*
 * Entry point of the mod: on construction it registers the COMMON config spec from
 * RightToRestConfig and puts one RightToRestEvents instance on the Forge event bus, so
 * right-clicks on beds and sleeping bags get checked against that config.
 */
package com.elleria.right_to_rest;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(RightToRest.MODID)
public class RightToRest {
    public static final String MODID = "right_to_rest";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RightToRest() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                RightToRestConfig.COMMON_SPEC
        );

        MinecraftForge.EVENT_BUS.register(new RightToRestEvents());
        LOGGER.info("Right to Rest initialized. No roof? No sleep.");
    }
}
