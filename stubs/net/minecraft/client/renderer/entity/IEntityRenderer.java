// Stand-in for Minecraft's net.minecraft.client.renderer.entity.IEntityRenderer: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.client.renderer.entity.model.EntityModel;

public interface IEntityRenderer<T extends Entity, M extends EntityModel<T>> {
    M func_217764_d();
}
