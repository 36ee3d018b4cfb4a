/*
 * Callback that receives the result code and data Intent of a launched activity.
 */
package com.cq.library.utils.member;

import android.content.Intent;

public interface ActivityResult {
    void onResult(int resultCode, Intent data);
}
