/*
 * Asks ShellRunner to run one shell command and treats any output line at all as proof of root.
 */
package ch.garmevio.common.device;

import java.util.List;

public class RootDetector {

    /**
     * Rooted when the shell finds an su binary, i.e. "which su" prints a path.
     */
    public static boolean isRooted() {
        List output = new ShellRunner().runCommand(ShellCommand.check_su_binary);
        // A null result and an empty list both count as not rooted.
        return output != null && !output.isEmpty();
    }
}
