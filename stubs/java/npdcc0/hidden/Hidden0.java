// Stand-in for the hidden class set-up of MainActivity's static block: it sets up and decodes
// nothing. The start sets MainActivity.apiBaseUrl from its own setting.
package npdcc0.hidden;

public class Hidden0 {
    public static void special_clinit_0_00(Class<?> type) {
    }
}
