/*
 * Reads a whole text asset into a String with the platform default charset, or returns null if the
 * asset cannot be opened or read.
 */
package daily.professional.util;

import android.content.Context;

import com.common.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String assetName) {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream stream = context.getAssets().open(assetName);

            // Reading line by line drops each line terminator, so \r\n and \n both come out as a
            // single \n.
            bufferedReader = new BufferedReader(new InputStreamReader(stream));
            boolean isFirstLine = true;
            // A newline goes before every line except the first, so "a\nb\n" comes back as "a\nb",
            // with no trailing newline; an empty asset gives "".
            for (String str = bufferedReader.readLine(); str != null; str = bufferedReader.readLine()) {
                if (isFirstLine) {
                    isFirstLine = false;
                }
                else {
                    buf.append('\n');
                }
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Logger.error("Error opening asset " + assetName);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger.error("Error closing asset " + assetName);
                }
            }
        }
        return null;
    }
}
