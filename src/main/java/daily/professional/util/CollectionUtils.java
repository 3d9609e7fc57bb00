/*
 * Null-tolerant emptiness check: a null collection counts as empty.
 */
package daily.professional.util;

import java.util.Collection;

@SuppressWarnings({"rawtypes","SameParameterValue"})
public class CollectionUtils {

    public static boolean isEmpty(Collection collection){
        return collection == null || collection.isEmpty();
    }
}
