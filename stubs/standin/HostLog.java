// Stand-in host glue: prints what happens in the stand-in world, as the example's console shows it.
package standin;

public final class HostLog {
    public static void print(String line) {
        System.out.println(line);
    }
}
