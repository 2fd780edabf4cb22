/*
 * Builds a stacked, turning vortex model for DesatoStormVortexEntity. The constructor chains six
 * boxed parts upward from base and hangs an inner column off base. The angle update turns every
 * part by an amount that grows with ageInTicks and the entity's getSpeed(), alternating direction
 * from one level to the next. Drawing starts from base alone.
 */
package com.galvalix.models.abilities;

import com.galvalix.entities.suna.DesatoStormVortexEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class DesatoStormVortexModel extends EntityModel<DesatoStormVortexEntity> {
   private final ModelRenderer base;
   private final ModelRenderer throat;
   private final ModelRenderer belly;
   private final ModelRenderer shoulder;
   private final ModelRenderer crown;
   private final ModelRenderer lip;
   private final ModelRenderer innerSpine;

	public DesatoStormVortexModel() {
		this.field_78090_t = 128;
		this.field_78089_u = 128;
		this.base = new ModelRenderer(this);
		this.base.func_78793_a(0.0F, 24.0F, 0.0F);
		// Each box is centred on its part: the first three numbers are minus half of the next
		// three, as -2.5, -3, -2.5 against 5, 6, 5.
		this.base.func_78784_a(0, 56).func_228303_a_(-2.5F, -3.0F, -2.5F, 5.0F, 6.0F, 5.0F, 0.0F, false);
		this.throat = new ModelRenderer(this);
		// Each part added to a parent gets a func_78793_a point with a negative middle value, from
		// -4.5 to -7.5, and the box widths run 5, 9, 15, 19, 16, 21 up the chain.
		this.throat.func_78793_a(0.0F, -5.0F, 0.0F);
		this.base.func_78792_a(this.throat);
		this.throat.func_78784_a(0, 42).func_228303_a_(-4.5F, -2.5F, -4.5F, 9.0F, 5.0F, 9.0F, 0.0F, false);
		this.belly = new ModelRenderer(this);
		this.belly.func_78793_a(0.0F, -5.5F, 0.0F);
		this.throat.func_78792_a(this.belly);
		this.belly.func_78784_a(0, 20).func_228303_a_(-7.5F, -4.0F, -7.5F, 15.0F, 8.0F, 15.0F, 0.0F, false);
		this.shoulder = new ModelRenderer(this);
		this.shoulder.func_78793_a(0.0F, -6.5F, 0.0F);
		this.belly.func_78792_a(this.shoulder);
		this.shoulder.func_78784_a(0, 0).func_228303_a_(-9.5F, -4.5F, -9.5F, 19.0F, 9.0F, 19.0F, 0.0F, false);
		this.crown = new ModelRenderer(this);
		this.crown.func_78793_a(0.0F, -7.0F, 0.0F);
		this.shoulder.func_78792_a(this.crown);
		this.crown.func_78784_a(58, 0).func_228303_a_(-8.0F, -3.5F, -8.0F, 16.0F, 7.0F, 16.0F, 0.0F, false);
		this.lip = new ModelRenderer(this);
		this.lip.func_78793_a(0.0F, -4.5F, 0.0F);
		this.crown.func_78792_a(this.lip);
		this.lip.func_78784_a(58, 23).func_228303_a_(-10.5F, -1.5F, -10.5F, 21.0F, 3.0F, 21.0F, 0.0F, false);
		this.innerSpine = new ModelRenderer(this);
		this.innerSpine.func_78793_a(0.0F, -7.5F, 0.0F);
		// innerSpine is added to base, beside throat, rather than at the end of the chain.
		this.base.func_78792_a(this.innerSpine);
		this.innerSpine.func_78784_a(64, 52).func_228303_a_(-3.5F, -9.5F, -3.5F, 7.0F, 19.0F, 7.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(DesatoStormVortexEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Example: a getSpeed() of 2 gives 0.3, so at ageInTicks 10 base turns by 1.65 and lip by
		// -10.2; the factors rise from 0.55 to 3.40 up the chain and flip sign at each level.
		float violentSpin = entity.getSpeed() * 0.15F;
		this.base.field_78796_g = ageInTicks * violentSpin * 0.55F;
		this.throat.field_78796_g = -ageInTicks * violentSpin * 1.60F;
		this.belly.field_78796_g = ageInTicks * violentSpin * 1.95F;
		this.shoulder.field_78796_g = -ageInTicks * violentSpin * 2.35F;
		this.crown.field_78796_g = ageInTicks * violentSpin * 2.90F;
		this.lip.field_78796_g = -ageInTicks * violentSpin * 3.40F;
		this.innerSpine.field_78796_g = ageInTicks * violentSpin * 1.25F;
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only base is passed in; the other parts, all attached beneath it, are drawn through it.
		this.base.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
