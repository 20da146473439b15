// Stand-in for the native-code loader of MainActivity's static block: there is no native library
// here, so it binds nothing.
package npdcc0;

public class DtcLoader {
    public static void registerNativesForClass(int index, Class<?> type) {
    }
}
