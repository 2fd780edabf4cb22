/*
 * Fires one pheasant-shaped ice projectile per use and pays for it with 30 ice-meter points.
 * onUseEvent ignores non-player users and returns without shooting when consumeMeter returns
 * false. Otherwise the projectile component builds the projectile through createProjectile and
 * shoots it.
 */
package com.galvalix.abilities.ice;

import com.galvalix.util.IceMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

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
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPheasantProjectile;

public class IceBlockPheasantReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Charged in full on every cast; three casts take 90 points.
     */
    private static final float ICE_COST = 30.0F;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<IceBlockPheasantReworkAbility> INSTANCE;
    private final ProjectileComponent projectileComponent;

    public IceBlockPheasantReworkAbility(AbilityCore<IceBlockPheasantReworkAbility> core) {
        super(core);
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.projectileComponent});
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Non-players get no effect, since the meter is read from a player.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // The charge happens before the shot, so when consumeMeter returns false nothing is fired.
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            return;
        }
        // Unlike the spear burst, no canUse check runs before this shot.
        this.projectileComponent.shoot(entity, 2.0F, 0.0F);
    }

    private IceBlockPheasantProjectile createProjectile(LivingEntity entity) {
        // Called by the projectile component for each shot; the projectile is created in the
        // user's world with this ability attached.
        IceBlockPheasantProjectile proj = new IceBlockPheasantProjectile(entity.field_70170_p, entity, this);
        return proj;
    }

    static {
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ice_block_pheasant_rework",
            new Pair[]{ImmutablePair.of("Releases a massive wave of ice in the shape of a pheasant", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/ice_block_pheasant_rework.png");
        // Built once at class load with the same IMBUING nature and ICE element as the spear
        // ability.
        INSTANCE = (new AbilityCore.Builder("Ice Block: Pheasant", AbilityCategory.DEVIL_FRUITS, IceBlockPheasantReworkAbility::new)).addDescriptionLine(DESCRIPTION).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.ICE).build();
    }
}
