// Stand-in for Minecraft's net.minecraft.util.math.vector.Vector3d: only what this project calls, written from its callers.
package net.minecraft.util.math.vector;

public class Vector3d {
    public static final Vector3d field_186680_a = new Vector3d(0.0D, 0.0D, 0.0D);

    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vector3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    public Vector3d func_72441_c(double x, double y, double z) {
        return new Vector3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    public Vector3d func_178787_e(Vector3d v) {
        return func_72441_c(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    public Vector3d func_178788_d(Vector3d v) {
        return func_72441_c(-v.field_72450_a, -v.field_72448_b, -v.field_72449_c);
    }

    public Vector3d func_186678_a(double f) {
        return func_216372_d(f, f, f);
    }

    public Vector3d func_216372_d(double x, double y, double z) {
        return new Vector3d(field_72450_a * x, field_72448_b * y, field_72449_c * z);
    }

    public Vector3d func_216369_h(Vector3d v) {
        return func_216372_d(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    public double func_72430_b(Vector3d v) {
        return field_72450_a * v.field_72450_a + field_72448_b * v.field_72448_b + field_72449_c * v.field_72449_c;
    }

    public Vector3d func_72431_c(Vector3d v) {
        return new Vector3d(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b,
                field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c,
                field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }

    public double func_189985_c() {
        return func_72430_b(this);
    }

    public double func_72433_c() {
        return Math.sqrt(func_189985_c());
    }

    public Vector3d func_72432_b() {
        double len = func_72433_c();
        return len < 1.0E-4D ? field_186680_a : new Vector3d(field_72450_a / len, field_72448_b / len, field_72449_c / len);
    }

    public double func_72436_e(Vector3d v) {
        return func_178788_d(v).func_189985_c();
    }

    public double func_72438_d(Vector3d v) {
        return Math.sqrt(func_72436_e(v));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3d)) return false;
        Vector3d v = (Vector3d) o;
        return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0
                && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }

    @Override
    public int hashCode() {
        // Folds all three bit patterns into one long before halving it, so hash values differ from
        // Minecraft's, which halves each part and combines ints.
        long h = Double.doubleToLongBits(field_72450_a);
        h = 31 * h + Double.doubleToLongBits(field_72448_b);
        h = 31 * h + Double.doubleToLongBits(field_72449_c);
        return (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString() {
        // Rounds each part to two decimals and uses the default locale's decimal mark, while
        // Minecraft's Vector3d prints the full double values.
        return String.format("(%.2f, %.2f, %.2f)", field_72450_a, field_72448_b, field_72449_c);
    }
}
