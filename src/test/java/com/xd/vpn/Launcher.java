/*
 * Runs the app as a console session through a JUnit test: the data property picks another data
 * file, and each tap gets 1500 ms of looper time before the screen is printed.
 */
package com.xd.vpn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=Launcher [-Dtaps=id-or-text,...]` starts the config server
 * stand-in and MainActivity, prints the screen once the config is handled, then taps each named
 * view in turn and prints the screen after each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Host host = new Host(System.getProperty("data", Host.DATA));
        host.run(3000);
        System.out.println("=== started\n" + host.screen());
        for (String name : System.getProperty("taps", "").split(",")) {
            // An empty or missing taps property splits into one empty name, which is skipped, as
            // are names between doubled commas.
            if (!name.isEmpty()) {
                host.tap(name.trim());
                host.run(1500);
                System.out.println("=== after tapping " + name + "\n" + host.screen());
            }
        }
        host.stop();
    }
}
