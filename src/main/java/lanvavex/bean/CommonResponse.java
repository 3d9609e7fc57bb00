package lanvavex.bean;

import com.fendatra.tarot.net.bean.BaseResp;
import com.google.gson.JsonElement;

/**
 * The {status, data} envelope BaseConnection parses; data stays as JSON so it can be written back
 * unchanged.
 */
public class CommonResponse extends BaseResp<JsonElement> {
}
