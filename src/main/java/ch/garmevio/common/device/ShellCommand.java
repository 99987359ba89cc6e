/*
 * Fixed command lines, given as argument arrays, for ShellRunner to execute.
 */
package ch.garmevio.common.device;

public enum ShellCommand
{
    check_su_binary(new String[]{"/system/xbin/which", "su"});

    String[] commands;

    ShellCommand(String[] commands)
    {
        this.commands = commands;
    }
}
