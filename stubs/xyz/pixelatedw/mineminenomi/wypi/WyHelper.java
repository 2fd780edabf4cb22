// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.wypi.WyHelper: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.wypi;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class WyHelper {
    // "#RRGGBB" or "#RRGGBBAA".
    public static Color hexToRGB(String hex) {
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        int r = Integer.parseInt(h.substring(0, 2), 16);
        int g = Integer.parseInt(h.substring(2, 4), 16);
        int b = Integer.parseInt(h.substring(4, 6), 16);
        int a = h.length() >= 8 ? Integer.parseInt(h.substring(6, 8), 16) : 255;
        return new Color(r, g, b, a);
    }

    public static void drawStringWithBorder(FontRenderer font, MatrixStack matrixStack, String text, int x, int y, int color) {
        font.func_238421_b_(matrixStack, text, x + 1, y, 0);
        font.func_238421_b_(matrixStack, text, x - 1, y, 0);
        font.func_238421_b_(matrixStack, text, x, y + 1, 0);
        font.func_238421_b_(matrixStack, text, x, y - 1, 0);
        font.func_238421_b_(matrixStack, text, x, y, color);
    }

    // Recently hurt (the 20-tick hurt window) or the entity it last attacked is alive within 16 blocks.
    public static boolean isInCombat(LivingEntity entity) {
        if (entity.field_70172_ad > 0) {
            return true;
        }
        LivingEntity last = entity.func_110144_aD();
        return last != null && last.func_70089_S() && last.func_70032_d(entity) < 16.0F;
    }

    public static void spawnParticleEffect(ParticleEffect effect, Entity entity, double x, double y, double z) {
        if (effect != null && entity != null) {
            effect.spawn(entity.field_70170_p, x, y, z, 0, 0, 0);
        }
    }

    public static void spawnParticleEffect(ParticleEffect effect, Entity entity, double x, double y, double z, ParticleEffect.Details details) {
        if (effect != null && entity != null) {
            effect.spawn(entity.field_70170_p, x, y, z, 0, 0, 0, details);
        }
    }

    public static List<LivingEntity> getNearbyLiving(Vector3d pos, World world, double radius, Predicate<Entity> predicate) {
        List<LivingEntity> list = getNearbyLiving(pos, world, radius, radius, radius, predicate);
        list.removeIf(e -> e.func_213303_ch().func_72438_d(pos) > radius);
        return list;
    }

    public static List<LivingEntity> getNearbyLiving(Vector3d pos, World world, double sizeX, double sizeY, double sizeZ, Predicate<Entity> predicate) {
        AxisAlignedBB box = new AxisAlignedBB(pos.field_72450_a - sizeX, pos.field_72448_b - sizeY, pos.field_72449_c - sizeZ,
                pos.field_72450_a + sizeX, pos.field_72448_b + sizeY, pos.field_72449_c + sizeZ);
        return new ArrayList<>(world.func_175647_a(LivingEntity.class, box, e -> e.func_70089_S() && (predicate == null || predicate.test(e))));
    }

    public static List<BlockPos> getNearbyBlocks(Entity entity, int radius) {
        List<BlockPos> list = new ArrayList<>();
        BlockPos center = entity.func_233580_cy_();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x * x + y * y + z * z <= radius * radius) {
                        list.add(center.func_177982_a(x, y, z));
                    }
                }
            }
        }
        return list;
    }

    // First spot near pos (rings outward, top-down) with a solid block below and two air blocks.
    public static BlockPos findValidGroundLocation(Entity entity, BlockPos pos, int horizontal, int vertical) {
        World world = entity.field_70170_p;
        for (int r = 0; r <= horizontal; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
                        continue;
                    }
                    for (int dy = vertical; dy >= -vertical; dy--) {
                        BlockPos p = pos.func_177982_a(dx, dy, dz);
                        if (world.func_180495_p(p).func_196958_f() && world.func_180495_p(p.func_177982_a(0, 1, 0)).func_196958_f()
                                && !world.func_180495_p(p.func_177982_a(0, -1, 0)).func_196958_f()) {
                            return p;
                        }
                    }
                }
            }
        }
        return pos;
    }

    public static Vector3d propulsion(LivingEntity entity, double extraX, double extraZ) {
        Vector3d look = entity.func_70040_Z();
        return new Vector3d(look.field_72450_a * extraX, look.field_72448_b, look.field_72449_c * extraZ);
    }

    public static void sendApplyEffectToAllNearby(LivingEntity entity, Vector3d pos, int distance, EffectInstance effect) {
        List<PlayerEntity> players = entity.field_70170_p.func_175647_a(PlayerEntity.class,
                new AxisAlignedBB(pos.field_72450_a - distance, pos.field_72448_b - distance, pos.field_72449_c - distance,
                        pos.field_72450_a + distance, pos.field_72448_b + distance, pos.field_72449_c + distance), p -> true);
        for (PlayerEntity player : players) {
            // This stub only logs one line per player in the box and sends no effect packet to
            // them, unlike the mod, whose name for this method says it sends one.
            HostLog.print("[network] apply effect " + effect + " on entity #" + entity.func_145782_y() + " for player #" + player.func_145782_y());
        }
    }

    // Steps along the look ray from the eyes; the first living entity or solid block met ends it.
    public static RayTraceResult rayTraceBlocksAndEntities(Entity entity, double distance) {
        World world = entity.field_70170_p;
        Vector3d eyes = entity.func_174824_e(1.0F);
        Vector3d look = entity.func_70040_Z();
        Vector3d pos = eyes;
        for (double d = 0.25; d <= distance; d += 0.25) {
            pos = eyes.func_178787_e(look.func_186678_a(d));
            AxisAlignedBB box = new AxisAlignedBB(pos.field_72450_a - 0.3, pos.field_72448_b - 0.3, pos.field_72449_c - 0.3,
                    pos.field_72450_a + 0.3, pos.field_72448_b + 0.3, pos.field_72449_c + 0.3);
            List<Entity> hits = world.func_175674_a(entity, box, e -> e instanceof LivingEntity && e.func_70089_S());
            if (!hits.isEmpty()) {
                return new EntityRayTraceResult(hits.get(0), pos);
            }
            if (!world.func_180495_p(new BlockPos(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c)).func_196958_f()) {
                return new PointResult(pos);
            }
        }
        return new PointResult(pos);
    }

    // A block hit or the end of the ray.
    public static class PointResult extends RayTraceResult {
        public PointResult(Vector3d hit) {
            super(hit);
        }
    }
}
