/*
 * A JUnit rule. Before each test it makes AsyncTasks run inline, starts a Python process with port
 * 0 and a fresh temp folder, reads the server URL from the first line the process prints and
 * stores it in the default preferences. After the test it stops the process and empties and
 * removes the folder. Tests may call start and stop again to bring the server up on a new port or
 * take it down, and records reads the log files the server writes into the folder.
 */
package ch.garmevio.testing;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the stand-in server (stubs/server/server.py) on a free port of this machine for one test,
 * with an empty record folder, and points the app's server setting (default preference
 * KEY_SERVER_URL) at it. AsyncTasks run at once on the calling thread, so after {@link Ui#idle()}
 * every request a task makes has been answered and its result delivered.
 */
public class StandInServer extends ExternalResource
{
    private File dir;
    private Process process;

    @Override
    protected void before() throws Exception
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Holds the server's per-path logs and server.err for this test only.
        dir = Files.createTempDirectory("stand-in-server").toFile();
        start();
    }

    @Override
    protected void after()
    {
        stop();
        // The plain files go first because File.delete leaves a non-empty folder in place.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();
    }

    /** Starts the server on a new port and points the setting at it. */
    public void start() throws IOException
    {
        // The script path is relative, so it resolves against the working directory the tests run
        // in. stderr goes to server.err in the record folder so that a failed start can quote it.
        process = new ProcessBuilder("python3", "stubs/server/server.py", "0", dir.getPath())
                .redirectError(new File(dir, "server.err")).start();
        // Blocks until the process prints its first line and takes that whole line as the URL.
        // null means the output ended before any line was printed.
        String url = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8)).readLine();
        if (url == null) {
            throw new IOException("stand-in server did not start: " + records("server.err"));
        }
        // commit writes synchronously, so the new URL is in place before any screen or task reads
        // the setting.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KEY_SERVER_URL", url).commit();
    }

    /** Stops the server; the setting keeps pointing at its port, where nothing answers now. */
    public void stop()
    {
        if (process != null) {
            // waitFor after destroy makes sure the process has ended before start runs again or
            // the folder is deleted.
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than swallowed; process is still cleared
                // below.
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }

    /** The query strings the server recorded for a path such as "save" or "bugcounter". */
    public List<String> records(String path) throws IOException
    {
        // A name containing a dot is used as the file name itself, such as server.err; any other
        // name gets .log added, so records("save") reads save.log. A missing file means nothing
        // was recorded and gives an empty list.
        File file = new File(dir, path.contains(".") ? path : path + ".log");
        return file.exists() ? Files.readAllLines(file.toPath(), UTF_8) : new ArrayList<String>();
    }
}
