/*
 * Builds a route table from remote configuration. It starts with a namespace's base routes and
 * merges in routes from the extra namespaces it lists. When a user is stored locally, user-id and
 * app-version rules then override entries. Each matching rule points at further config keys whose
 * JSON is parsed into targets and merged, so later merges win on duplicate keys.
 */
package com.milavan.one.common.urlrouter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.android.log.CNLog;
import com.milavan.one.common.app.OrangeHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.UserManager;
import com.milavan.one.common.urlrouter.api.RouterResponse;
import com.milavan.phoenix.Target;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrangeParser {
    private static final String TAG = "ORANGE_ROUTE";
    interface OperationRule {
        boolean apply(OrangeRule orangeRule);
    }
    private static final String ORANGE_RULES_VERSION_KEY = "rule_version_index";
    private static final String ORANGE_RULES_USER_ID_KEY = "rule_user_id_index";

    private static final String ORANGE_BASE_URL_KEY = "base_url";
    private static final String ORANGE_NAMESPACE_CONFIG_KEY = "namespace_config";

    /**
     * Returns null when the namespace has no base_url JSON. The optional namespace_config value is
     * a JSON array of further namespaces, whose base_url routes are merged over the base ones in
     * list order.
     */
    public Map<String, Target> parse(String namespace) {
        String namespaces = OrangeHelper.getConfig(namespace, ORANGE_NAMESPACE_CONFIG_KEY, "");
        List<String> namespaceList = null;
        if (!TextUtils.isEmpty(namespaces)) {
            namespaceList = JSON.parseArray(namespaces, String.class);
        }

        String json = OrangeHelper.getConfig(namespace, ORANGE_BASE_URL_KEY, "");
        if (TextUtils.isEmpty(json)) {
            CNLog.w(TAG, "Can not get config from orange");
            return null;
        }
        Map<String, Target> result = RouterResponse.parse(json);
        if (namespaceList != null && namespaceList.size() >0) {
            for(String ns :namespaceList) {
                String subjson = OrangeHelper.getConfig(ns, ORANGE_BASE_URL_KEY, "");
                if (!TextUtils.isEmpty(subjson)) {
                    Map<String, Target> subResult = RouterResponse.parse(subjson);
                    if (subResult != null) {
                        result.putAll(subResult);
                    }
                }
            }
        }
        CNLog.i(TAG, "get urls from orange size:" + (result != null ? result.size() : 0) );

        // Rule overrides run only for a locally stored user. User-id rules apply first and version
        // rules second, so a version rule can replace a user-specific target.
        if (UserManager.getInstance().getUserInfoFromLocal() != null) {
            final long userId = UserManager.getCnUserId();
            handleRules(namespace, ORANGE_RULES_USER_ID_KEY, result, new OperationRule() {
                @Override
                public boolean apply(OrangeRule orangeRule) {
                    try {
                        // A non-numeric rule key throws here and counts as no match.
                        return  userId == Long.valueOf(orangeRule.getKey());
                    } catch ( Throwable throwable) {
                        // ignore
                    }
                    return  false;
                }
            });

            final String version = AppConfig.getVersionName();
            handleRules(namespace, ORANGE_RULES_VERSION_KEY, result, new OperationRule() {
                @Override
                public boolean apply(OrangeRule orangeRule) {
                    // eq needs an exact string match, and ge needs the current version to be at
                    // least the key. Any other operation matches nothing, and ge fails on a
                    // malformed version because compareVersion returns -1.
                    if ("eq".equals(orangeRule.operation)) {
                        return orangeRule.key.equals(version);//版本相等
                    } else if ("ge".equals(orangeRule.operation)) {
                        return compareVersion(version, orangeRule.key) >= 0;//当前版本不低于限制版本
                    }
                    return false;
                }
            });
        }

        return result;
    }
    //1:ver1>ver2;-1:ver1<ver2;0ver1==ver2
    private int compareVersion(String version1, String version2) {
        if (!isVersionName(version1) || !isVersionName(version2)) {
            return -1;
        }

        if (version1.equals(version2)) {
            return 0;
        }
        int diff = 0;
        int i = 0;
        String[] versionArr1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArr2 = version2.split("\\.");
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        for (; i < minLen; i ++) {
            diff = Integer.parseInt(versionArr1[i]) - Integer.parseInt(versionArr2[i]);
            if (diff != 0) {
                break;
            }
        }

        if (diff == 0) {
            for (int j = i; j < versionArr1.length; j ++) {
                if (Integer.parseInt(versionArr1[j]) > 0) {
                    return 1;
                }
            }

            for (int k = i; k < versionArr2.length; k ++) {
                if (Integer.parseInt(versionArr2[k]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0? 1: -1;
        }
    }

    private boolean isVersionName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (name.matches("\\d+(\\.\\d+){0,3}")) {
            return true;
        }

        return false;
    }

    /**
     * Sorts the rule index by ascending order and merges each matching rule's routes into result.
     * A higher-order rule therefore overrides a lower one on the same key.
     */
    private void handleRules(String namespace, String orageRuleKey, final Map<String, Target> result, OperationRule operationRule) {
        List<OrangeRule> rules = getRulesIndex(namespace, orageRuleKey);
        if (rules != null) {
            Collections.sort(rules, new Comparator<OrangeRule>() {
                @Override
                public int compare(OrangeRule lhs, OrangeRule rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
            for (OrangeRule orangeRule : rules) {
                if (operationRule.apply(orangeRule)) {
                    result.putAll(getRules(namespace, orangeRule));
                }
            }
        }
    }

    /**
     * Returns null when the key is absent or its JSON does not parse as a rule list, which
     * handleRules treats as having no rules.
     */
    private List<OrangeRule> getRulesIndex(String namespace, String orageRuleKey) {
        String json = OrangeHelper.getConfig(namespace, orageRuleKey, "");
        if (TextUtils.isEmpty(json)) {
            CNLog.w(TAG, "Not found the orange url " + orageRuleKey);
            return null;
        }

        try {
            return JSON.parseObject(json, new TypeReference<List<OrangeRule>>(){});
        } catch (Throwable e) {
            CNLog.e(TAG, "parse " + orageRuleKey + " index error by", e);
            return null;
        }
    }

    /**
     * Reads each non-empty index key from the same namespace and merges its routes. Empty or
     * unparsable entries are skipped, and later keys win on duplicates.
     */
    private Map<String, Target> getRules(String namespace, OrangeRule rule) {
        Map<String, Target> routerByIndex = new HashMap<>();
        for (String indexKey:rule.index) {
            if (TextUtils.isEmpty(indexKey)) {
                continue;
            }
            String json = OrangeHelper.getConfig(namespace, indexKey, "");
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            try {
                Map<String, Target> result = RouterResponse.parse(json);
                routerByIndex.putAll(result);
            } catch (Throwable e) {
                CNLog.e(TAG, "parse RouterResponse  index error by " + json, e);
            }
        }
        return routerByIndex;
    }
}
