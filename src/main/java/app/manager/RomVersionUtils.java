package app.manager;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@StabilityInferred(parameters = 0)
public final class RomVersionUtils {
    public static String cachedName;
    public static String cachedValue;

    /**
     * Runs "getprop <str>" and returns the first line of its output, or null when the command
     * fails or prints nothing. The finally block closes the reader after the return value has been
     * taken.
     */
    public static String getSystemProperty(String str) {
        String str2 = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + str).getInputStream()), 1024);
                str2 = bufferedReader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str2;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
