// Stand-in for the mod loader's event bus: a small working bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private final List<Object> owners = new ArrayList<>();
        private final List<Method> handlers = new ArrayList<>();

        /** Takes each @SubscribeEvent method of target that has one parameter. */
        public void register(Object target) {
            for (Method m : target.getClass().getMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1) {
                    owners.add(target);
                    handlers.add(m);
                }
            }
        }

        /** Calls each handler whose parameter type takes the event; answers whether it ended cancelled. */
        public boolean post(PlayerInteractEvent event) {
            // Every handler runs even after a cancel; Forge skips those without receiveCanceled.
            for (int i = 0; i < handlers.size(); i++) {
                if (handlers.get(i).getParameterTypes()[0].isInstance(event)) {
                    try {
                        handlers.get(i).invoke(owners.get(i), event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return event.isCanceled();
        }
    }
}
