// Stand-in for Minecraft's net.minecraft.command.arguments.EntityAnchorArgument: only what this project calls, written from its callers.
package net.minecraft.command.arguments;

public class EntityAnchorArgument {
    public enum Type {
        FEET,
        EYES
    }
}
