package com.galvalix.abilities.ice;

import com.galvalix.util.IceMeterHelper;

import java.io.Serializable;

import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Throws a ball of ice that encases the spot where it lands in a shell of ice and freezes
 * everyone caught there. Costs 20 meter per throw and has no cooldown component.
 */
public class IceBallReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    private static final float ICE_COST = 20.0F;
    private static final float BALL_DAMAGE = 8.0F;
    private static final int ENCASE_RADIUS = 3;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<IceBallReworkAbility> INSTANCE;
    private final ProjectileComponent projectileComponent;

    public IceBallReworkAbility(AbilityCore<IceBallReworkAbility> core) {
        super(core);
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.projectileComponent});
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * As with the pheasant, a non-player or a failed 20-point charge returns without throwing.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            return;
        }
        // Slower than the spears, so the ball arcs down under gravity.
        this.projectileComponent.shoot(entity, 1.5F, 0.0F);
    }

    private IceBallProjectile createProjectile(LivingEntity entity) {
        return new IceBallProjectile(entity.field_70170_p, entity, this);
    }

    /**
     * The host's ice spear with its impacts replaced. It keeps the spear's entity type, so
     * clients draw it as the spear.
     */
    private static class IceBallProjectile extends IceBlockPartisanProjectile {
        IceBallProjectile(World world, LivingEntity thrower, Ability ability) {
            super(world, thrower, ability);
            this.setDamage(BALL_DAMAGE);
            // An entity hit is encased one block above its feet, so the shell closes around its
            // body.
            this.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact & Serializable) hit -> this.encase(hit.func_233580_cy_().func_177982_a(0, 1, 0));
            this.onBlockImpactEvent = (AbilityProjectileEntity.IOnBlockImpact & Serializable) this::encase;
        }

        /**
         * Freezes every living entity within the radius but the thrower, then turns the air of a
         * one-block-thick shell at that radius into ice. The inside stays free, so nobody is
         * buried in the block.
         */
        private void encase(BlockPos center) {
            LivingEntity thrower = this.getThrower();
            if (this.field_70170_p.field_72995_K || thrower == null) {
                return;
            }
            Vector3d middle = new Vector3d(center.func_177958_n() + 0.5D, center.func_177956_o() + 0.5D, center.func_177952_p() + 0.5D);
            for (LivingEntity target : WyHelper.getNearbyLiving(middle, this.field_70170_p, ENCASE_RADIUS, e -> e != thrower)) {
                target.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 100, 0));
            }
            int outer = ENCASE_RADIUS * ENCASE_RADIUS;
            int inner = (ENCASE_RADIUS - 1) * (ENCASE_RADIUS - 1);
            for (int x = -ENCASE_RADIUS; x <= ENCASE_RADIUS; x++) {
                for (int y = -ENCASE_RADIUS; y <= ENCASE_RADIUS; y++) {
                    for (int z = -ENCASE_RADIUS; z <= ENCASE_RADIUS; z++) {
                        int distance = x * x + y * y + z * z;
                        if (distance > outer || distance <= inner) {
                            continue;
                        }
                        BlockPos pos = center.func_177982_a(x, y, z);
                        // Only air turns to ice; the ground and anything built stay as they are.
                        if (this.field_70170_p.func_180495_p(pos).func_196958_f()) {
                            AbilityHelper.placeBlockIfAllowed(thrower, pos, Blocks.field_150432_aD.func_176223_P(), DefaultProtectionRules.CORE_FOLIAGE_ORE);
                        }
                    }
                }
            }
        }
    }

    static {
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ice_ball_rework", new Pair[]{ImmutablePair.of("Throws a ball of ice that encases the spot where it lands, freezing anyone caught in it", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/ice_ball_rework.png");
        // Must stay after DESCRIPTION and ICON_TEXTURE, which the builder reads.
        INSTANCE = (new AbilityCore.Builder("Ice Ball", AbilityCategory.DEVIL_FRUITS, IceBallReworkAbility::new)).addDescriptionLine(DESCRIPTION).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.ICE).build();
    }
}
