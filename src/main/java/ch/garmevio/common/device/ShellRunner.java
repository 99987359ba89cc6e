/*
 * Runs the argument array of a ShellCommand as a process and collects its standard output line by
 * line, logging each line and the full result.
 */
package ch.garmevio.common.device;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShellRunner
{

    private static String TAG = ShellRunner.class.getName();

    public ArrayList runCommand(ShellCommand cmd)
    {
        ArrayList<String> response = new ArrayList<String>();
        Process p;
        try
        {
            p = Runtime.getRuntime().exec(cmd.commands);
        } catch (Exception e)
        {
            // A null result means the process could not be started, while an empty list means it
            // produced no output.
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                Log.d(TAG, "--> Line received: " + line);
                response.add(line);
            }
        } catch (Exception e)
        {
            // If a read fails, the lines read so far are kept and still returned.
            e.printStackTrace();
        } finally
        {
            // Closes the reader and ends the process, which also closes its other streams.
            AndroidUtils.closeQuietly(reader);
            p.destroy();
        }

        Log.d(TAG, "--> Full response was: " + response);
        return response;
    }

}
