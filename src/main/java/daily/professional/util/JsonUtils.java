/*
 * JSON and file helpers. Conversions go through one Gson instance held in an enum singleton, which
 * the JVM builds on first use. Text can be read from assets or from the app's private files, and
 * written to private files on a TaskExecutor background thread. Read failures print the error and
 * return null instead of throwing.
 */
package daily.professional.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonUtils {

    private static String DEFAULT_LANG = "en";

    /**
     * Enum initialization is done once by the JVM on first access, which gives a lazy singleton
     * without explicit locking; Gson is safe to share across threads.
     */
    enum GsonHolder {
        INSTANCE;
        Gson gson = new Gson();
    }

    public static Gson getGson(){
        return GsonHolder.INSTANCE.gson;
    }

    public static String toJson(Object src) {
        return GsonHolder.INSTANCE.gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GsonHolder.INSTANCE.gson.fromJson(json, classOfT);
    }

    public static String readAssetText(Context context, String filename) {
        try {
            InputStream is = context.getAssets().open(filename);
            int size = 0;
            size = is.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 whatever the platform default charset is.
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFileText(Context context, String localName) {
        File stream = context.getFileStreamPath(localName);
        // A missing file returns null, while an existing but empty file returns "".
        if (stream == null || !stream.exists()) {
            // 文件不存在.
            return null;
        }
        // 直接读取文件内容
        try (FileInputStream fis = context.openFileInput(localName);
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader br = new BufferedReader(isr)) {
            String line = br.readLine();
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separator, so "a\nb" comes back as "ab"; this suits
            // single-line JSON and merges multi-line text.
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void writeFileAsync(final Context context, final String localName, final String text) {
        // Names that are null, empty or the literal text "null" are ignored, so nothing is written
        // for them.
        if (StringUtils.isBlankOrNull(localName)) {
            return;
        }
        // The write runs on a background thread and the method returns at once; callers get no
        // sign of completion or failure.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // MODE_PRIVATE replaces any existing file with the same name rather than
                    // appending to it.
                    FileOutputStream fos = context.openFileOutput(localName, Context.MODE_PRIVATE);
                    fos.write(text.getBytes("UTF-8"));
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
