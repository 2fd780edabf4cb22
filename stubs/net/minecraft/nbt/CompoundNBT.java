// Stand-in for Minecraft's net.minecraft.nbt.CompoundNBT: only what this project calls, written from its callers.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT implements INBT {
    // Values: Byte (booleans too), Integer, Long, Float, Double, String, int[] (UUIDs) or INBT.
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    public void func_82580_o(String key) {
        tags.remove(key);
    }

    public INBT func_218657_a(String key, INBT value) {
        Object old = tags.put(key, value);
        return old instanceof INBT ? (INBT) old : null;
    }

    public CompoundNBT func_74775_l(String key) {
        Object v = tags.get(key);
        return v instanceof CompoundNBT ? (CompoundNBT) v : new CompoundNBT();
    }

    public void func_74757_a(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public boolean func_74767_n(String key) {
        return number(key).byteValue() != 0;
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, value);
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public void func_74772_a(String key, long value) {
        tags.put(key, value);
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public void func_74776_a(String key, float value) {
        tags.put(key, value);
    }

    public float func_74760_g(String key) {
        return number(key).floatValue();
    }

    public void func_74780_a(String key, double value) {
        tags.put(key, value);
    }

    public double func_74769_h(String key) {
        return number(key).doubleValue();
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, value);
    }

    public String func_74779_i(String key) {
        Object v = tags.get(key);
        return v instanceof String ? (String) v : "";
    }

    public void func_186854_a(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean func_186855_b(String key) {
        Object v = tags.get(key);
        return v instanceof int[] && ((int[]) v).length == 4;
    }

    public UUID func_186857_a(String key) {
        int[] a = (int[]) tags.get(key);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    private Number number(String key) {
        Object v = tags.get(key);
        return v instanceof Number ? (Number) v : 0;
    }

    @Override
    public CompoundNBT func_74737_b() {
        CompoundNBT copy = new CompoundNBT();
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            Object v = e.getValue();
            if (v instanceof INBT) v = ((INBT) v).func_74737_b();
            else if (v instanceof int[]) v = ((int[]) v).clone();
            copy.tags.put(e.getKey(), v);
        }
        return copy;
    }

    public CompoundNBT func_197643_a(CompoundNBT other) {
        // A nested compound under the same key replaces this one's whole, where Minecraft merges
        // the two nested compounds key by key.
        this.tags.putAll(other.func_74737_b().tags);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the insertion-ordered text, so {a:1,b:2} built in the order b then a
        // is not equal to one built a then b, unlike Minecraft, whose compounds compare their maps
        // regardless of order.
        return o instanceof CompoundNBT && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            Object v = e.getValue();
            sb.append(e.getKey()).append(':');
            if (v instanceof Byte) sb.append(v).append('b');
            else if (v instanceof Long) sb.append(v).append('L');
            else if (v instanceof Float) sb.append(v).append('f');
            else if (v instanceof Double) sb.append(v).append('d');
            else if (v instanceof String) sb.append('"').append(v).append('"');
            else if (v instanceof int[]) sb.append(java.util.Arrays.toString((int[]) v).replace("[", "[I;"));
            else sb.append(v);
        }
        return sb.append('}').toString();
    }
}
