/*
 * Reuses the complaint detail fields and, while building a row, fills a missing status label from
 * the status code.
 */
package com.veldanix.imanager.model.manager;

import android.text.TextUtils;

public class ParentSuggestDetails extends StuComplainDetails {

    @Override
    public String[] getTableValues() {
        if (TextUtils.isEmpty(getStatusName())) {
            // Code "1" gives the awaiting-reply label and any other code the replied label. The
            // label is written back, so later calls skip this branch.
            if (getStatus().equals("1")) {
                setStatusName("待回复");
            } else {
                setStatusName("已回复");
            }
        }
        // English and Chinese names are joined with no space.
        return new String[]{getEnName() + getCnName(), getContent(), getTime(), getStatusName()};
    }
}
