// Stand-in for Minecraft's net.minecraft.network.datasync.DataSerializers: only what this project calls, written from its callers.
package net.minecraft.network.datasync;

import java.util.Optional;
import java.util.UUID;

public class DataSerializers {
    public static final IDataSerializer<Integer> field_187192_b = new IDataSerializer<Integer>() {};
    public static final IDataSerializer<Float> field_187193_c = new IDataSerializer<Float>() {};
    public static final IDataSerializer<Boolean> field_187198_h = new IDataSerializer<Boolean>() {};
    public static final IDataSerializer<Optional<UUID>> field_187203_m = new IDataSerializer<Optional<UUID>>() {};
}
