// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModMorphs: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.util.function.Supplier;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModMorphs {
    public static final DeferredRegister<MorphInfo> MORPHS = DeferredRegister.create(ModRegistries.MORPHS, "mineminenomi");

    public static final RegistryObject<MorphInfo> PHOENIX_FLY = MORPHS.register("phoenix_fly",
            () -> new ZoanMorph("phoenix_fly", "Phoenix Fly Point", () -> ModAbilities.TORI_TORI_NO_MI_PHOENIX, 1.0D));
    public static final RegistryObject<MorphInfo> PHOENIX_ASSAULT = MORPHS.register("phoenix_assault",
            () -> new ZoanMorph("phoenix_assault", "Phoenix Assault Point", () -> ModAbilities.TORI_TORI_NO_MI_PHOENIX, 1.62D));
    public static final RegistryObject<MorphInfo> LEOPARD_WALK = MORPHS.register("leopard_walk",
            () -> new ZoanMorph("leopard_walk", "Leopard Walk Point", () -> ModAbilities.NEKO_NEKO_NO_MI_LEOPARD, 0.9D));
    public static final RegistryObject<MorphInfo> LEOPARD_HEAVY = MORPHS.register("leopard_heavy",
            () -> new ZoanMorph("leopard_heavy", "Leopard Heavy Point", () -> ModAbilities.NEKO_NEKO_NO_MI_LEOPARD, 2.2D));
    public static final RegistryObject<MorphInfo> GIRAFFE_WALK = MORPHS.register("giraffe_walk",
            () -> new ZoanMorph("giraffe_walk", "Giraffe Walk Point", () -> ModAbilities.USHI_USHI_NO_MI_GIRAFFE, 3.0D));
    public static final RegistryObject<MorphInfo> GIRAFFE_HEAVY = MORPHS.register("giraffe_heavy",
            () -> new ZoanMorph("giraffe_heavy", "Giraffe Heavy Point", () -> ModAbilities.USHI_USHI_NO_MI_GIRAFFE, 2.6D));
    public static final RegistryObject<MorphInfo> ALLOSAURUS_WALK = MORPHS.register("allosaurus_walk",
            () -> new ZoanMorph("allosaurus_walk", "Allosaurus Walk Point", () -> ModAbilities.RYU_RYU_NO_MI_ALLOSAURUS, 1.4D));
    public static final RegistryObject<MorphInfo> ALLOSAURUS_HEAVY = MORPHS.register("allosaurus_heavy",
            () -> new ZoanMorph("allosaurus_heavy", "Allosaurus Heavy Point", () -> ModAbilities.RYU_RYU_NO_MI_ALLOSAURUS, 2.6D));
    public static final RegistryObject<MorphInfo> BRACHIOSAURUS_GUARD = MORPHS.register("brachiosaurus_guard",
            () -> new ZoanMorph("brachiosaurus_guard", "Brachiosaurus Guard Point", () -> ModAbilities.RYU_RYU_NO_MI_BRACHIOSAURUS, 2.4D));
    public static final RegistryObject<MorphInfo> BRACHIOSAURUS_HEAVY = MORPHS.register("brachiosaurus_heavy",
            () -> new ZoanMorph("brachiosaurus_heavy", "Brachiosaurus Heavy Point", () -> ModAbilities.RYU_RYU_NO_MI_BRACHIOSAURUS, 4.0D));

    public static void register(IEventBus modBus) {
        MORPHS.register(modBus);
    }

    // A zoan point of an original fruit: its form name, display name, fruit and eye height.
    public static class ZoanMorph extends MorphInfo {
        private final String form;
        private final String displayName;
        private final Supplier<AkumaNoMiItem> fruit;
        private final double eyeHeight;

        public ZoanMorph(String form, String displayName, Supplier<AkumaNoMiItem> fruit, double eyeHeight) {
            this.form = form;
            this.displayName = displayName;
            this.fruit = fruit;
            this.eyeHeight = eyeHeight;
        }

        /**
         * getModel builds a fresh plain biped-shaped ZoanModel on every call, so all ten points
         * here draw the same body; the mod itself gives its zoan points models of their own.
         */
        @Override
        public MorphModel<?> getModel() {
            return new ZoanModel<>();
        }

        @Override
        public AkumaNoMiItem getDevilFruit() {
            return this.fruit.get();
        }

        @Override
        public String getForm() {
            return this.form;
        }

        @Override
        public String getDisplayName() {
            return this.displayName;
        }

        @Override
        public double getEyeHeight() {
            return this.eyeHeight;
        }
    }

    // The body of a zoan point: a biped shape whose arms are drawn in first person.
    public static class ZoanModel<T extends LivingEntity> extends MorphModel<T> {
        public ZoanModel() {
            super(0.0F);
        }

        @Override
        public void renderFirstPersonArm(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
            (handSide == HandSide.RIGHT ? this.field_178723_h : this.field_178724_i).func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }

        @Override
        public void renderFirstPersonLeg(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
            (handSide == HandSide.RIGHT ? this.field_178721_j : this.field_178722_k).func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
