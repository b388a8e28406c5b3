package com.bridetra.platform;

/**
 * Receives an SDK outcome as one JSON string: {"code": int, "data": {...}} (codes in DkPlatform).
 */
public interface IDKSDKCallBack {
    /**
     * outcome is the JSON text itself, not a parsed object.
     */
    void onResponse(String outcome);
}
