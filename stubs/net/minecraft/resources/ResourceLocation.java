// Stand-in for the game's "namespace:path" id. m_135815_ = getPath.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        final int colon = id.indexOf(':');
        // No colon throws here; the game instead uses namespace minecraft.
        this.namespace = id.substring(0, colon);
        this.path = id.substring(colon + 1);
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
