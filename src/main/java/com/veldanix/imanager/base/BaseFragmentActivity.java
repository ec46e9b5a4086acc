package com.veldanix.imanager.base;

/**
 * Fragment screens that issue requests. BaseActivity is already a FragmentActivity, so this is
 * BaseAsyncActivity under the name these screens use.
 */
public class BaseFragmentActivity extends BaseAsyncActivity {
}
