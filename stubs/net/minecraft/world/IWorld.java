// Stand-in for Minecraft's net.minecraft.world.IWorld: only what this project calls, written from its callers.
package net.minecraft.world;

import java.util.Random;

public interface IWorld {
    boolean func_201670_d();

    Random func_201674_k();

    void func_195594_a(Object particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
