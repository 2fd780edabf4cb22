// Stand-in for Minecraft's net.minecraft.client.particle.IParticleRenderType: only what this project calls, written from its callers.
package net.minecraft.client.particle;

public interface IParticleRenderType {
    IParticleRenderType field_217603_c = new IParticleRenderType() {
        @Override
        public String toString() {
            return "translucent particle sheet";
        }
    };
}
