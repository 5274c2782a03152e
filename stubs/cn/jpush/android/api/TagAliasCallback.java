// Stand-in for the JPush SDK (cn.jpush.android.api), written for this project because no registry serves it.
// The push service is not rebuilt: no messages arrive; the stopped/resumed state, alias and tags are kept.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
