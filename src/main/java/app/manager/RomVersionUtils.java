package app.manager;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@StabilityInferred(parameters = 0)
public final class RomVersionUtils {
    public static String cachedName;
    public static String cachedValue;

    /**
     * The ROM's name and version, e.g. "MIUI V14", read once from the first known property that is
     * set; plain Android when none is.
     */
    public static String getRomVersion() {
        if (cachedName == null) {
            String[][] roms = {{"MIUI", "ro.miui.ui.version.name"}, {"EMUI", "ro.build.version.emui"},
                    {"ColorOS", "ro.build.version.opporom"}, {"FuntouchOS", "ro.vivo.os.version"}};
            cachedName = "Android";
            cachedValue = android.os.Build.VERSION.RELEASE;
            for (String[] rom : roms) {
                String value = getSystemProperty(rom[1]);
                if (value != null && !value.isEmpty()) {
                    cachedName = rom[0];
                    cachedValue = value;
                    break;
                }
            }
        }
        return cachedName + " " + cachedValue;
    }

    /**
     * Runs "getprop <key>" and returns the first line of its output, or null when the command
     * fails or prints nothing. The finally block closes the reader after the return value has been
     * taken.
     */
    public static String getSystemProperty(String key) {
        String line = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + key).getInputStream()), 1024);
                line = bufferedReader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return line;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }
}
